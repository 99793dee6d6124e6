/*
 * Downloads one file to dir plus DownloadUtils.fileNameFor(gameId), continuing a partial file with
 * a Range request. Progress goes to the listener on the main thread; onCancelled stops the copy
 * loop, and the task then ends without completing.
 */
package cn.brirovo.rootangel.download.service;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.log.DownloadHttpClient;
import cn.brirovo.rootangel.download.util.DownloadUtils;

/**
 * The result is the byte count on disk when the transfer ends. Progress values carry no data and
 * only trigger listener.onProgress.
 */
public final class DownloadTask extends AsyncTask<Void, Integer, Long> {
	private final Context context;
	private final String url;
	private final File file;
	private final String name;
	private final String icon;
	private final int gameId;
	private final DownloadListener listener;
	/**
	 * Written by onCancelled on the main thread and read by the copy loop on the worker thread, so
	 * it is volatile.
	 */
	private volatile boolean interrupted;
	private Throwable error;
	private long tmpLength;
	private long totalLength;
	private long speed;
	private long startTime;

	public DownloadTask(Context context, String url, String dir, String name, String icon, int gameId,
			DownloadListener listener) throws MalformedURLException {
		// The URL is only parsed to validate it; a bad one throws before any field is set.
		new URL(url);
		this.context = context;
		this.url = url;
		this.file = new File(dir, DownloadUtils.fileNameFor(gameId));
		this.name = name;
		this.icon = icon;
		this.gameId = gameId;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground starts.
		listener.saveTask(this);
	}

	@Override
	protected Long doInBackground(Void... params) {
		try {
			file.getParentFile().mkdirs();
			// A file left by an earlier run is resumed: with 500 bytes on disk the request asks
			// for bytes=500-.
			tmpLength = file.exists() ? file.length() : 0;
			HttpGet get = new HttpGet(url);
			if (tmpLength > 0) {
				get.addHeader("Range", "bytes=" + tmpLength + "-");
			}
			HttpResponse response = new DownloadHttpClient().execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new Exception("HTTP " + status + " " + url);
			}
			// A 200 reply carries the whole file, so the offset restarts at zero and setLength
			// below truncates the old part. A 206 reply continues after it.
			if (status == HttpStatus.SC_OK) {
				tmpLength = 0;
			}
			// With 500 bytes kept and a 1500-byte body, totalLength is 2000.
			totalLength = tmpLength + response.getEntity().getContentLength();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.setLength(tmpLength);
			out.seek(tmpLength);
			InputStream in = response.getEntity().getContent();
			byte[] buffer = new byte[8192];
			int length;
			long lastPublish = 0;
			startTime = System.currentTimeMillis();
			long startLength = tmpLength;
			while (!interrupted && (length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				tmpLength += length;
				long elapsed = System.currentTimeMillis() - startTime;
				// Counts only the bytes of this run, in bytes per millisecond since the loop
				// began; 1 byte per millisecond is 1000 bytes per second.
				speed = elapsed > 0 ? (tmpLength - startLength) / elapsed : 0;
				// lastPublish starts at 0, so the first chunk publishes at once. After that there
				// is at most one DAO write and one UI update per half second.
				if (System.currentTimeMillis() - lastPublish > 500) {
					lastPublish = System.currentTimeMillis();
					// 与暂停互斥：暂停后不再写回"下载中"状态
					synchronized (DownloadDao.getInstance(context)) {
						if (!interrupted) {
							// State "1" is the same value getState reports while downloading.
							DownloadDao.getInstance(context).updateProgress(tmpLength, totalLength, url, getProgress(), "1");
						}
					}
					publishProgress(0);
				}
			}
			in.close();
			out.close();
		} catch (Throwable e) {
			error = e;
		}
		// tmpLength is returned even after a failure.
		return tmpLength;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(this);
	}

	@Override
	protected void onPostExecute(Long result) {
		// An error wins over a pause. A pause without an error ends with no callback, and a normal
		// end sends a final onProgress before onComplete.
		if (error != null) {
			listener.onError(error);
		} else if (!interrupted) {
			listener.onProgress(this);
			listener.onComplete(this);
		}
	}

	/**
	 * 停止下载；已下载的部分保留，下次继续
	 */
	@Override
	public final void onCancelled() {
		interrupted = true;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getGameId() {
		return gameId;
	}

	/** KB/s */
	public long getSpeed() {
		return speed;
	}

	/** 百分比 */
	public long getProgress() {
		// For example, 250 of 1000 bytes gives 25. Integer division rounds down, and a zero or
		// negative total gives 0.
		return totalLength > 0 ? tmpLength * 100 / totalLength : 0;
	}

	public long getTmpLength() {
		return tmpLength;
	}

	public long getTotalLength() {
		return totalLength;
	}

	/** 1下载中，2已暂停 */
	public int getState() {
		// Follows only the interrupted flag, so a task that finished normally also reports 1.
		return interrupted ? 2 : 1;
	}
}
