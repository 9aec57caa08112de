/*
 * Plain record mirroring one segments row, where downloaded counts the bytes already written after
 * start.
 */
package app.download;

/**
 * One byte range of a download, fetched into the temp file named by its id. end is -1 when the
 * size is unknown (the whole file is one range).
 */
public class SegmentInfo {
    public int id;
    public long taskId;
    public long start;
    public long end;
    public long downloaded;
}
