/*
 * setup must run before addTask or startTask, because it creates the DAOs, the event forwarder and
 * the moderator those methods use, and it makes the save folder. addTask stores a new task row in
 * state 0 with 2 * maxSegments planned ranges and reports it as added. startTask reloads the task
 * from the database and hands it to a new DownloadTask thread.
 */
package app.download;

import android.content.Context;

import java.io.File;

import events.EventForwarder;
import events.EventListener;

/**
 * Downloads files into one folder, each in byte ranges fetched on its own thread and kept in a
 * database, so an interrupted download resumes. The listener given to setup hears about every
 * task.
 */
public class TaskDownloader {

    private final DownloadDb mDb;
    private String mDir;
    private int mMaxSegments = 1;
    private DownloadTaskDao mTaskDao;
    private DownloadSegmentDao mSegmentDao;
    private TaskModerator mModerator;
    private EventForwarder mForwarder;

    public TaskDownloader(Context context) {
        mDb = new DownloadDb(context.getApplicationContext());
    }

    /**
     * dir is where files are saved; a file larger than 1 MB is fetched in up to 2 * maxSegments
     * ranges.
     */
    public void setup(String dir, int maxSegments, EventListener listener) {
        mDir = dir;
        // Values below 1 become 1, so every task plans at least 2 ranges; for example, setup(dir,
        // 3, listener) gives a segmentCount of 6.
        mMaxSegments = Math.max(1, maxSegments);
        mTaskDao = new DownloadTaskDao(mDb);
        mSegmentDao = new DownloadSegmentDao(mDb);
        mForwarder = new EventForwarder(listener);
        mModerator = new TaskModerator(mTaskDao, mSegmentDao, mForwarder);
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Adds a download of url saved as name; overwrite drops a file of that name first, autoStart
     * starts it at once. Gives the task's id.
     */
    public int addTask(String name, String url, boolean overwrite, boolean autoStart) {
        if (overwrite) {
            new File(mDir, name).delete();
        }
        TaskInfo task = new TaskInfo();
        task.name = name;
        task.url = url;
        task.saveDir = mDir;
        task.segmentCount = mMaxSegments * 2;
        task.state = 0;
        int id = (int) mTaskDao.insertTask(task);
        mForwarder.dispatchTaskAdded(id);
        if (autoStart) {
            startTask(id);
        }
        return id;
    }

    public void startTask(int taskId) {
        TaskInfo task = mTaskDao.queryTask(taskId);
        // Unknown ids and finished tasks (state 2) are ignored, and any other state, paused or
        // failed included, starts a new DownloadTask.
        if (task == null || task.state == 2) {
            return;
        }
        new DownloadTask(mTaskDao, mSegmentDao, mModerator, mForwarder, task).start();
    }
}
