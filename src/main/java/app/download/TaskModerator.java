/*
 * One moderator is shared by all tasks of a TaskDownloader. start sets state 4, saves it,
 * announces the start and then fetches synchronously. SegmentWorker calls back onProgress,
 * onCompleted (state 2) or onFailed (state 5), and the last two save the new state before
 * notifying.
 */
package app.download;

import events.EventForwarder;

/**
 * Runs a planned task: fetches its segments with a SegmentWorker and reports start, progress, the
 * finished file (its MD5 and length) or the failure to the task's listener.
 */
public class TaskModerator {

    final DownloadTaskDao taskDao;
    final DownloadSegmentDao segmentDao;
    private final EventForwarder forwarder;

    TaskModerator(DownloadTaskDao taskDao, DownloadSegmentDao segmentDao, EventForwarder forwarder) {
        this.taskDao = taskDao;
        this.segmentDao = segmentDao;
        this.forwarder = forwarder;
    }

    /**
     * Runs on the calling (download) thread.
     */
    public void start(TaskInfo task, EventForwarder callback) {
        task.state = 4;
        taskDao.updateTask(task);
        (callback != null ? callback : forwarder).dispatchTaskStarted(task.id);
        new SegmentWorker(task, segmentDao.querySegments(task.id), this).run();
    }

    void onProgress(TaskInfo task, long downloaded, long speed) {
        // Example: 250 of 1000 bytes gives 25.0, and a totalSize of 0 reports 0.
        double percent = task.totalSize > 0 ? downloaded * 100.0 / task.totalSize : 0;
        forwarder.dispatchTaskProgress(task.id, percent, speed);
    }

    void onCompleted(TaskInfo task, String md5, long length) {
        task.state = 2;
        taskDao.updateTask(task);
        forwarder.dispatchTaskCompleted(task.id, md5, length);
    }

    void onFailed(TaskInfo task) {
        task.state = 5;
        taskDao.updateTask(task);
        forwarder.dispatchTaskFailed(task.id);
    }
}
