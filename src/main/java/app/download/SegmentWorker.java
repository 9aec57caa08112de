/*
 * Runs on the caller's thread and fetches segments one after another in list order. Each segment
 * resumes at start + downloaded and writes to a temp file in saveDir named after its id. The temp
 * files are then concatenated in list order into saveDir/name, the temp files and segment rows are
 * removed, and TaskModerator gets the file's MD5 and length. Any exception reports the task as
 * failed and leaves the saved segment progress in the database.
 */
package app.download;

import com.netease.a13.base.constant.Config;
import com.netease.a13.base.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.file.FileUtils;

/**
 * Fetches the missing bytes of each segment of a task into the segment's temp file (resuming
 * where it stopped), then joins the temp files, in order, into the task's file.
 */
public class SegmentWorker {

    private final TaskInfo task;
    private final List<SegmentInfo> segments;
    private final TaskModerator moderator;

    public SegmentWorker(TaskInfo task, List<SegmentInfo> segments, TaskModerator moderator) {
        this.task = task;
        this.segments = segments;
        this.moderator = moderator;
    }

    public void run() {
        long startTime = System.currentTimeMillis();
        // done starts at the bytes kept from earlier runs, so reported progress covers the whole
        // file and not just this run.
        long done = 0;
        for (SegmentInfo segment : segments) {
            done += segment.downloaded;
        }
        try {
            for (SegmentInfo segment : segments) {
                done = fetch(segment, done, startTime);
            }
            File target = new File(task.saveDir, task.name);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[16 * 1024];
                for (SegmentInfo segment : segments) {
                    // A missing temp file aborts the join, and the exception reaches the catch
                    // below, which reports failure.
                    InputStream in = FileUtils.openInputStream(task.saveDir, String.valueOf(segment.id));
                    if (in == null) {
                        throw new IllegalStateException("segment file missing");
                    }
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            for (SegmentInfo segment : segments) {
                FileUtils.deleteFile(task.saveDir, String.valueOf(segment.id));
                moderator.segmentDao.deleteSegment(segment.id);
            }
            moderator.onCompleted(task, CommonUtil.getFileMD5(target), target.length());
        } catch (Exception e) {
            moderator.onFailed(task);
        }
    }

    private long fetch(SegmentInfo segment, long done, long startTime) throws Exception {
        // A bounded segment is already complete when start + downloaded has passed end, and it is
        // skipped without a request. Example: start 0, end 99 and downloaded 100 give 100 > 99.
        if (segment.end >= 0 && segment.start + segment.downloaded > segment.end) {
            return done;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestProperty("Referer", Config.getReferer());
        // A Range header is sent for a bounded range or a resume, while a fresh unbounded segment
        // asks for the whole body. Example: start 300, end 599 and downloaded 50 send
        // bytes=350-599, and an unbounded segment with 50 bytes downloaded sends bytes=50-.
        if (segment.end >= 0 || segment.downloaded > 0) {
            connection.setRequestProperty("Range", "bytes=" + (segment.start + segment.downloaded) + "-"
                    + (segment.end >= 0 ? String.valueOf(segment.end) : ""));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new IllegalStateException("http " + code);
        }
        long skip = 0;
        if (code == HttpURLConnection.HTTP_OK && (segment.start > 0 || segment.downloaded > 0)) {
            // The server ignored the range: the body starts at byte 0, so start this segment over
            // and skip to its first byte.
            done -= segment.downloaded;
            segment.downloaded = 0;
            skip = segment.start;
        }
        InputStream in = connection.getInputStream();
        // The file is appended to only when resuming, so a fresh or restarted segment truncates
        // its old temp file.
        OutputStream out = new FileOutputStream(new File(task.saveDir, String.valueOf(segment.id)), segment.downloaded > 0);
        try {
            while (skip > 0) {
                long skipped = in.skip(skip);
                if (skipped <= 0) {
                    throw new IllegalStateException("body shorter than segment start");
                }
                skip -= skipped;
            }
            byte[] buffer = new byte[16 * 1024];
            int read;
            long lastReport = 0;
            // A body that ignored the range runs past this segment's end: stop there.
            long left = segment.end >= 0 ? segment.end - segment.start + 1 - segment.downloaded : Long.MAX_VALUE;
            // left caps each read so that a bounded segment never writes past end. With end -
            // start + 1 = 300 and 50 bytes done, at most 250 more bytes are read.
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                left -= read;
                out.write(buffer, 0, read);
                segment.downloaded += read;
                done += read;
                long now = System.currentTimeMillis();
                // The count is saved and progress reported at most about every 200 ms, which
                // limits database writes. The updateSegment after the loop saves the final count.
                if (now - lastReport > 200) {
                    lastReport = now;
                    moderator.segmentDao.updateSegment(segment);
                    // Speed is bytes per second since run began, with a floor of one second so it
                    // never divides by zero. For example, done 5000000 after 2500 ms gives 2
                    // seconds and a speed of 2500000.
                    long seconds = Math.max(1, (now - startTime) / 1000);
                    moderator.onProgress(task, done, done / seconds);
                }
            }
            moderator.segmentDao.updateSegment(segment);
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
        return done;
    }
}
