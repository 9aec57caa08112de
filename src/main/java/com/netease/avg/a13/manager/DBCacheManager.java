/*
 * Wraps the greenDAO table of downloaded games and the storage folders holding their resources.
 * Every database call fetches the DAO afresh, and any error is caught and turned into null, an
 * empty list, 0 or a silent skip. getGameConfigBeanList also refills the shared static list, and
 * updateOneBean can post a GameStatusChangeEvent so open screens follow the change. Cleanup walks
 * the game folders under resource roots 0 and 1 and deletes through SDCardUtil.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.db.DbManager;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.gen.GameConfigBeanDao;
import com.netease.avg.a13.event.GameStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded games (GameConfigBean rows) and the files on storage that belong to them.
 */
public class DBCacheManager {

    /** The rows of the last getGameConfigBeanList call, most recent (or pinned) first. */
    public static List<GameConfigBean> list = Collections.synchronizedList(new ArrayList<GameConfigBean>());

    /**
     * Called once cleanup ends, whatever the outcome. deleteFreeFile calls it from its worker
     * thread.
     */
    public interface DeleteFileListener {
        void finish();
    }

    private static volatile DBCacheManager sInstance;

    public static DBCacheManager getInstance() {
        // Double-checked locking: volatile makes the instance fully built before another thread
        // can see it.
        if (sInstance == null) {
            synchronized (DBCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new DBCacheManager();
                }
            }
        }
        return sInstance;
    }

    private GameConfigBeanDao getDao() {
        return DbManager.getDaoSession(null).getGameConfigBeanDao();
    }

    public GameConfigBean getGameConfigBean(long gameId) {
        try {
            // load gives null for a missing key, and a database error gives null too.
            return getDao().load(gameId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same row as getGameConfigBean, read without the session's cached copy, for the engine start.
     */
    public GameConfigBean getRefreshedGameConfigBean(long gameId) {
        try {
            GameConfigBean bean = getDao().load(gameId);
            if (bean != null) {
                // refresh re-reads the row into the same object, replacing values the cached
                // entity held.
                getDao().refresh(bean);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<GameConfigBean> getGameConfigBeanList() {
        List<GameConfigBean> rows;
        try {
            // Sorted by Time, newest first. A query error leaves an empty list, which also empties
            // the shared list.
            rows = getDao().queryBuilder().orderDesc(GameConfigBeanDao.Properties.Time).list();
        } catch (Exception e) {
            rows = new ArrayList<>();
        }
        // The shared list is replaced under its own lock, so readers that lock it never see it
        // half-filled. The caller gets the local rows, not the shared list.
        synchronized (list) {
            list.clear();
            list.addAll(rows);
        }
        return rows;
    }

    /**
     * Saves bean. type tells what changed (0 its place in the list, 1 its progress, 2 its status);
     * notify posts a GameStatusChangeEvent so open screens redraw the game.
     */
    public void updateOneBean(GameConfigBean bean, int type, boolean notify) {
        if (bean == null) {
            return;
        }
        try {
            // insertOrReplace writes the whole row keyed by gameId. A failed write returns before
            // the event, so screens redraw only after a stored change.
            getDao().insertOrReplace(bean);
        } catch (Exception e) {
            return;
        }
        if (notify) {
            EventBus.getDefault().post(new GameStatusChangeEvent(bean));
        }
    }

    public void deleteOneBean(long gameId) {
        try {
            // A missing key or an error changes nothing.
            getDao().deleteByKey(gameId);
        } catch (Exception e) {
        }
    }

    /**
     * The game being downloaded (status 1), or 0.
     */
    public long getDownloadingGameId() {
        try {
            List<GameConfigBean> rows = getDao().queryBuilder()
                    .where(GameConfigBeanDao.Properties.Status.eq(1)).limit(1).list();
            if (rows != null && rows.size() > 0) {
                return rows.get(0).gameId;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Removes the half-downloaded files left in the AvgNetease game folders, except those of the
     * game downloading now.
     */
    public void deleteAvgNetease() {
        try {
            // Only resource root 1 is scanned here.
            File[] games = new File(SDCardUtil.getGameResourceDir(1) + "/game/").listFiles();
            if (games == null) {
                return;
            }
            // Folder names are compared with the string form of the downloading id.
            String downloading = String.valueOf(DownLoadManager.mDownloadingGameId);
            for (File game : games) {
                if (game != null && game.isDirectory() && !game.getName().equals(downloading)) {
                    // Only the filetemp child is removed; finished game files stay.
                    File temp = new File(game, "filetemp");
                    if (temp.exists()) {
                        SDCardUtil.deleteFile(temp);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the games' files and rows, then calls listener.
     */
    public void deleteFile(List<GameConfigBean> games, DeleteFileListener listener) {
        if (games != null) {
            for (GameConfigBean game : games) {
                if (game == null) {
                    continue;
                }
                try {
                    // Both resource roots are cleared for each game. A storage error skips the
                    // rest of this game's folders, but its row is still deleted.
                    for (int i = 0; i < 2; i++) {
                        File dir = new File(SDCardUtil.getGameResourceDir(i) + "/game/" + game.gameId);
                        if (dir.exists()) {
                            SDCardUtil.deleteFile(dir);
                        }
                    }
                } catch (Exception e) {
                }
                deleteOneBean(game.gameId);
            }
        }
        if (listener != null) {
            // Runs on the caller's thread once every game is handled.
            listener.finish();
        }
    }

    /**
     * Clears the cache the settings page counts (ImageCatchUtil.getCacheSize): image cache, video
     * previews, pictures, shared pictures, video cache, special game resources, app packages and
     * game folders that no downloaded game owns. Runs off the main thread; listener is called
     * there when done.
     */
    public void deleteFreeFile(final Activity activity, final DeleteFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread, which is why the whole
                // job runs on this worker.
                try {
                    if (activity != null) {
                        Glide.get(activity).clearDiskCache();
                    }
                } catch (Exception e) {
                }
                try {
                    String[] dirs = {SDCardUtil.getVideoPre(), SDCardUtil.getPictureDir(), SDCardUtil.getSharePictureDir(),
                            SDCardUtil.getVideoCacheDir(), SDCardUtil.getGameResourceSpecial(), SDCardUtil.getAppDir(),
                            SDCardUtil.getAppTempDir()};
                    // Each of these folders is deleted whole, whether or not a game uses it.
                    for (String dir : dirs) {
                        File file = new File(dir);
                        if (file.exists()) {
                            SDCardUtil.deleteFile(file);
                        }
                    }
                    List<String> owned = new ArrayList<>();
                    // Ids still in the table are read fresh, which also refills the shared list.
                    for (GameConfigBean bean : getGameConfigBeanList()) {
                        owned.add(String.valueOf(bean.gameId));
                    }
                    for (int i = 0; i < 2; i++) {
                        // Root 1 is scanned only while SDCardUtil.sNewGameFile is 0; otherwise
                        // only root 0 is.
                        if (i == 1 && SDCardUtil.sNewGameFile != 0) {
                            break;
                        }
                        File[] games = new File(SDCardUtil.getGameResourceDir(i) + "/game/").listFiles();
                        if (games == null) {
                            continue;
                        }
                        for (File game : games) {
                            // Any entry whose name is not an owned id is deleted, files included.
                            // Example: with owned ids 12 and 40 and entries 12, 33 and tmp, the
                            // entries 33 and tmp go.
                            if (game != null && !owned.contains(game.getName())) {
                                SDCardUtil.deleteFile(game);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Runs on this worker thread, not the main one, even after a failure cut the
                // folder work short.
                if (listener != null) {
                    listener.finish();
                }
            }
        }).start();
    }
}
