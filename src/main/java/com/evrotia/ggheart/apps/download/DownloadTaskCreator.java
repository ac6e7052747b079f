/*
 * Rebuilds a DownloadTask from a parcel. Every field is read in one fixed sequence: the core
 * fields go to the constructor and the rest are set afterwards.
 */
package com.evrotia.ggheart.apps.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a DownloadTask in the order DownloadTask.writeToParcel writes it.
 */
class DownloadTaskCreator implements Parcelable.Creator<DownloadTask> {

	@Override
	public DownloadTask createFromParcel(Parcel source) {
		long taskId = source.readLong();
		long downloadId = source.readLong();
		String url = source.readString();
		String fileName = source.readString();
		String packageName = source.readString();
		int iconType = source.readInt();
		String iconUrl = source.readString();
		long totalBytes = source.readLong();
		long downloadedBytes = source.readLong();
		int progress = source.readInt();
		String savePath = source.readString();
		DownloadTask task = new DownloadTask(taskId, url, fileName, downloadedBytes, progress,
				savePath, packageName, iconType, iconUrl);
		task.setDownloadId(downloadId);
		task.setTotalBytes(totalBytes);
		// Status is applied after construction, but it is still read at its own turn in the
		// stream, after savePath.
		task.setStatus(source.readInt());
		// The apk flag travels as a one-element boolean array. readBooleanArray needs an array of
		// the written length.
		boolean[] privates = new boolean[1];
		source.readBooleanArray(privates);
		task.setApk(privates[0]);
		task.setModuleId(source.readInt());
		return task;
	}

	@Override
	public DownloadTask[] newArray(int size) {
		return new DownloadTask[size];
	}
}
