/*
 * scan starts a background thread that walks each given path depth first. Every folder it enters
 * and every font file it finds is posted to the main thread as its own message, followed by one
 * end message. mStopped is volatile because both threads read it. It is checked before each entry
 * and again inside each posted runnable, so stopScan also drops results that are already queued.
 * startScan itself scans nothing.
 */
package com.evrotia.ggheart.apps.font;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 在后台线程中扫描目录里的字体文件（.ttf、.otf），结果通过 FontScanCallback 在主线程返回
 */
public class FontScanner {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private FontScanCallback mListener;
	private volatile boolean mStopped;
	private Thread mThread;

	public void setListener(FontScanCallback listener) {
		mListener = listener;
	}

	/**
	 * 开始一次扫描：通知开始，随即通知本轮结束，由监听者决定接着扫描哪些目录
	 */
	public void startScan(Context context) {
		mStopped = false;
		if (mListener != null) {
			mListener.onScanStart(this);
			mListener.onScanEnd(this);
		}
	}

	public void scan(final String[] paths) {
		mStopped = false;
		// Each call makes a new thread and mThread keeps only the latest one. All of these threads
		// read the same mStopped flag.
		mThread = new Thread("FontScanner") {
			@Override
			public void run() {
				if (paths != null) {
					for (String path : paths) {
						if (mStopped) {
							return;
						}
						// A folder is always reported before anything found inside it.
						post(path);
						scanFolder(new File(path));
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mStopped && mListener != null) {
							mListener.onScanEnd(FontScanner.this);
						}
					}
				});
			}
		};
		mThread.start();
	}

	private void scanFolder(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a missing path or one that is not a directory, which quietly
		// ends that branch.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (mStopped) {
				return;
			}
			if (file.isDirectory()) {
				post(file.getAbsolutePath());
				scanFolder(file);
			} else if (isFontFile(file.getName())) {
				FontInfo info = new FontInfo();
				info.path = file.getAbsolutePath();
				// family and sourceName both come out as the containing folder's name, because
				// folder is the file's parent.
				info.family = file.getParentFile().getName();
				info.source = folder.getAbsolutePath();
				info.sourceType = 2;
				info.fontType = 1;
				info.fontFile = file.getName();
				info.sourceName = folder.getName();
				post(info);
			}
		}
	}

	static boolean isFontFile(String name) {
		// The match ignores case, so FONT.TTF counts.
		String lower = name.toLowerCase();
		return lower.endsWith(".ttf") || lower.endsWith(".otf");
	}

	private void post(final Object result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStopped && mListener != null) {
					mListener.onFontFound(FontScanner.this, result);
				}
			}
		});
	}

	public void stopScan() {
		// Only the first stopScan after a scan reports onScanCancel.
		if (!mStopped) {
			mStopped = true;
			if (mListener != null) {
				mListener.onScanCancel(this);
			}
		}
	}
}
