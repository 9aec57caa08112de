/*
 * Callbacks for task lifecycle events, each keyed by a long task id. EventForwarder invokes them
 * only when a listener is set.
 */
package events;

public interface EventListener {
    void onTaskStarted(long id);
    void onTaskFailed(long id);
    void onTaskAdded(long id);
    void onTaskCompleted(long id, String md5Sum, long length);
    void onTaskResumed(long id);
    void onTaskRemoved(long id);
    void onTaskProgress(long id,double progress,long speedPerSecond);
    void onTaskPaused(long id);
}
