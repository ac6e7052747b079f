/*
 * A no-op DownloadListener: every callback is empty, so a subclass overrides only the events it
 * needs.
 */
package com.evrotia.ggheart.apps.download;

import android.content.Context;

public class SimpleDownloadListener implements DownloadListener {
	protected Context context;
	
	/**
	 * The receiver builds listeners through getConstructor(Context.class), which finds only a
	 * public constructor declared by the class itself, so each subclass named in an intent needs
	 * its own public Context constructor.
	 */
	public SimpleDownloadListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onStartDownload(DownloadTask task) {
	}

	@Override
	public void onProgressUpdate(DownloadTask task) {
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
	}

	@Override
	public void onDownloadFail(DownloadTask task) {
	}

	@Override
	public void onDownloadStop(DownloadTask task) {
	}

	@Override
	public void onResetDownloadTask(DownloadTask task) {
	}

	@Override
	public void onWaitDownload(DownloadTask task) {
	}

	@Override
	public void destory(DownloadTask task) {
	}

	@Override
	public void onCancelDownloadTask(DownloadTask task) {
	}

	@Override
	public void onConnectionSuccess(DownloadTask task) {
	}

	@Override
	public void onException(DownloadTask task) {
	}

}
