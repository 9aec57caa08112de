/*
 * Plain record mirroring one tasks row. DownloadTaskDao writes every field, and TaskModerator
 * changes state as the task runs.
 */
package app.download;

/**
 * One download of TaskDownloader. state: 0 new, 1 parts planned, 2 done, 3 paused, 4 parts being
 * fetched, 5 failed. A segmented download is fetched in segmentCount byte ranges.
 */
public class TaskInfo {
    public long id;
    public String name;
    public String url;
    public String saveDir;
    public long totalSize;
    public int segmentCount;
    public boolean segmented;
    public int state;
    public String extension;
}
