package com.evrotia.ggheart.apps.appmanagement.download;

import android.content.Context;
import android.os.Handler;

import com.evrotia.ggheart.apps.download.DownloadTask;

/**
 * A recommended app's download: tells the lists as ApplicationDownloadListener does, and asks the
 * recommended list's handler to redraw its rows (message 1).
 */
public class IconDownloadListener extends ApplicationDownloadListener {
	private final Handler handler;

	public IconDownloadListener(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	void send(int command, DownloadTask task, Object result, boolean withProgress) {
		super.send(command, task, result, withProgress);
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}
}
