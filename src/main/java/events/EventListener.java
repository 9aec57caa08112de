package events;

/**
 * Each callback carries the id of the item it reports on.
 */
public interface EventListener {
    void onStart(long id);
    void onStop(long id);
    void onEnter(long id);
    void onRecord(long id, String key, long frame);
    void onExit(long id);
    void onFinish(long id);
    void onProgress(long id,double progress,long speedPerSecond);
    void onPause(long id);
}
