/*
 * Runs one download on its own thread and chooses its work from the task's state code. A new task
 * (state 0) opens a connection to learn the size and file extension, splits the file into segments
 * with one temp file each, saves state 1 and falls into the resume path. States 1 and 3 hand the
 * task to the TaskModerator, and state 4 runs a SegmentWorker over the stored segments on this
 * thread. Segment rows live in DownloadSegmentDao, task rows in DownloadTaskDao, and temp files in
 * the save directory are named by segment number.
 */
package app.download;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.netease.a13.base.constant.Config;
import com.netease.a13.base.net.SslUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.file.FileUtils;

import events.EventForwarder;

public class DownloadTask extends Thread {
	private final TaskInfo task;
	private final DownloadTaskDao taskDao;
	private final DownloadSegmentDao segmentDao;
	private final TaskModerator moderator;
	private final EventForwarder callback;
	/**
	 * One MiB; the segment count grows by two for each whole MiB the file exceeds, up to the
	 * limit.
	 */
	private final long chunkSize = 1 << 20;
	private HttpURLConnection connection = null;

	public DownloadTask(DownloadTaskDao taskDao, DownloadSegmentDao segmentDao, TaskModerator moderator, EventForwarder callback, TaskInfo task) {
		this.taskDao = taskDao;
		this.segmentDao = segmentDao;
		this.moderator = moderator;
		this.callback = callback;
		this.task = task;
	}

	private void planSegments(TaskInfo taskInfo) {
		if (taskInfo.totalSize <= 0) {
			taskInfo.segmented = false;
			taskInfo.segmentCount = 1;
		} else {
			taskInfo.segmented = true;
			// The incoming segmentCount is the upper bound. Example: segmentCount 8 gives count 4;
			// a 2.5 MiB file passes i=1 and i=2 and ends with 4 segments, while a file of 1 MiB or
			// less keeps 1.
			int count = taskInfo.segmentCount / 2;
			taskInfo.segmentCount = 1;
			for (int i = 1; i <= count; ++i) {
				// chunkSize is a long, so i * chunkSize is computed in long arithmetic.
				if (taskInfo.totalSize > i * chunkSize) {
					taskInfo.segmentCount = i * 2;
				}
			}
		}

		// insertSegments returns the first new segment number, and temp files are created from
		// that number onward.
		int _index = segmentDao.insertSegments(taskInfo);
		createTempFiles(_index, taskInfo);

		taskInfo.state = 1;
		taskDao.updateTask(taskInfo);
	}

	private void deleteSegments(TaskInfo taskInfo) {
		for (SegmentInfo tempFile : segmentDao.querySegments(taskInfo.id)) {
			// The temp file name is the segment id, matching the names createTempFiles gives.
			FileUtils.deleteFile(taskInfo.saveDir, String.valueOf(tempFile.id));
			segmentDao.deleteSegment(tempFile.id);
		}
	}

	private void createSegments(TaskInfo taskInfo) {
		int _index = segmentDao.insertSegments(taskInfo);
		createTempFiles(_index, taskInfo);
	}

	private boolean openConnection(TaskInfo taskInfo) {
		URL url;
		try {
			url = new URL(taskInfo.url);
			connection = (HttpURLConnection) url.openConnection();
			if (connection == null) {
				Log.d("Exception", "openConnection");
				return false;
			}
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			Log.d("Exception", "urlInvalid");
			return false;
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.d("Exception", "openConnection");
			return false;
		}

		if (connection != null) {
			String referer = Config.getReferer();
			connection.setRequestProperty("Referer", referer);
			// getContentLength returns -1 when the length is unknown, which makes planSegments use
			// a single unsegmented segment.
			taskInfo.totalSize = connection.getContentLength();
			if (taskInfo.totalSize <= 0 && SslUtils.sNeedCloseSsl) {
				Log.e("SSSSSSSSSSS","11:" + taskInfo.totalSize);
				try {
					connection.getResponseCode();
				} catch (Exception e) {
					// on an SSL failure, keep certificate checks on and leave the size unknown
					if (e.toString() != null && e.toString().contains(SslUtils.sTAG)) {
						Log.e("SSSSSSSSSSS","222:" + taskInfo.totalSize);
					}
				}

			}
			taskInfo.extension = MimeTypeMap.getFileExtensionFromUrl(taskInfo.url);

			return true;
		} else {
			Log.d("Exception", "connectionError");
			return false;
		}
	}

	private void createTempFiles(int _index, TaskInfo taskInfo) {
		// Creates segmentCount files, named _index through _last - 1.
		int _last = _index + taskInfo.segmentCount;
		for (int i = _index; i < _last; ++i) {
			FileUtils.createFile(taskInfo.saveDir, String.valueOf(i));
		}
	}

	@Override
	public void run() {
		switch (task.state) {
			case 0:
				if (!openConnection(task)) {
					break;
				}
				try {
					planSegments(task);
				} catch (Exception e) {
				}
				// a failed plan still goes on to the moderator
			case 1:
			case 3:
				// An unsegmented task has its segment rows and temp files dropped and made afresh
				// here every time, so it starts over instead of continuing.
				if (!task.segmented) {
					deleteSegments(task);
					createSegments(task);
				}

				Log.d("--------", "moderator start");
				moderator.start(task, callback);
				break;
			case 4:
				SegmentWorker worker = new SegmentWorker(task, segmentDao.querySegments(task.id), moderator);
				// run() is called directly, so the worker executes on this thread.
				worker.run();
				break;
			default:
				break;
		}
	}
}
