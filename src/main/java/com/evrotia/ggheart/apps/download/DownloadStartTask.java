package com.evrotia.ggheart.apps.download;

import android.os.AsyncTask;

import com.sytadex.utils.net.connection.HttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * 下载执行任务: fetches the task's url into its save path over HTTP, resuming from the bytes
 * already saved, and reports start, connection, progress and the outcome to the task's listeners.
 * The task's status follows in the codes the download list and the download broadcasts read: 1
 * started, 3 downloading, 4 failed, 5 finished, 7 stopped. A failure is told as its exception (10),
 * then as the failure (4). The transfer ends early when the task is paused (state 7) or removed
 * (state 6); a removed task is then let go.
 */
class DownloadStartTask extends AsyncTask<Object, Integer, Integer> {
	private static final int RESULT_COMPLETE = 0;
	private static final int RESULT_FAIL = 1;
	private static final int RESULT_STOP = 2;
	private static final int CONNECTED = -1;

	private final DownloadService service;
	private final DownloadTask task;

	DownloadStartTask(DownloadService service, DownloadTask task) {
		this.service = service;
		this.task = task;
	}

	private void report(int flag, int status) {
		task.setStatus(status);
		task.notifyListeners(flag);
	}

	private boolean stopped() {
		return task.getState() == 6 || task.getState() == 7;
	}

	@Override
	protected void onPreExecute() {
		report(1, 1);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		if (stopped()) {
			return RESULT_STOP;
		}
		HttpURLConnection conn = null;
		try {
			File file = new File(task.getSavePath());
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			long start = task.getDownloadedBytes() > 0 && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) HttpConnection.toUrl(new URI(task.getUrl())).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(15000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				start = 0;
			}
			long total = start + conn.getContentLengthLong();
			task.setTotalBytes(total);
			task.setState(3);
			publishProgress(CONNECTED);
			InputStream is = conn.getInputStream();
			FileOutputStream os = new FileOutputStream(file, start > 0);
			try {
				byte[] buf = new byte[8192];
				long done = start;
				int read;
				while ((read = is.read(buf)) != -1) {
					if (stopped()) {
						return RESULT_STOP;
					}
					os.write(buf, 0, read);
					done += read;
					task.setDownloadedBytes(done);
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != task.getProgress()) {
						task.setProgress(progress);
						publishProgress(progress);
					}
				}
			} finally {
				os.close();
				is.close();
			}
			task.setProgress(100);
			return RESULT_COMPLETE;
		} catch (Exception e) {
			task.setException(e);
			return RESULT_FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		report(values[0] == CONNECTED ? 9 : 2, 3);
	}

	@Override
	protected void onPostExecute(Integer result) {
		DownloadManager manager = DownloadManager.getInstance(service.getApplication());
		if (result == RESULT_COMPLETE) {
			task.setState(5);
			report(3, 5);
			manager.removeTask(task.getId());
		} else if (result == RESULT_FAIL && !stopped()) {
			manager.removeActive(task.getId());
			report(10, 4);
			report(4, 4);
		} else {
			manager.removeActive(task.getId());
			report(5, 7);
			if (task.getState() == 6) {
				task.stop();
			}
		}
	}
}
