/*
 * Holds one download's identity, target, progress and state, plus the listeners that hear about
 * it. Callers update fields through setters and call notifyListeners with a numeric flag; each
 * flag from 1 to 10 selects one DownloadListener callback. The listener list is guarded by a
 * private lock and copied before callbacks run. release ends the task's life: it clears the list
 * and drops the URL and paths, after which notifications reach no one. Only part of the state is
 * written to a Parcel.
 */
package com.evrotia.ggheart.apps.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * <br>
 * 类描述: 下载任务类
 * 
 */
public class DownloadTask implements Parcelable {
    private long taskId;
    private long downloadId;
    private String url;
    private String fileName;
    private long totalBytes;
    private long downloadedBytes;
    private int progress;
    private String savePath;
    private Exception exception;

    private int iconType = 0;
    private String iconUrl;
    /**
     * Guarded by lock; becomes null for good once release runs.
     */
    private ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();
    private Object lock = new Object();

    private int flags;
    private String iconPath;
    private String packageName;
    /**
     * status is what the receiver checks and reset sets; the volatile state below is a separate
     * field with its own codes.
     */
    private int status = 0;
    private boolean apk = true; // 是否为apk包下载
    private int moduleId = Integer.MIN_VALUE;
    // 下载状态 (DownloadManager): 1 waiting, 2 queued to start, 3 transferring, 5 finished,
    // 6 removed, 7 paused, 8 restarted
    private volatile int state = 0;
    private long createTime;

    public static final Creator CREATOR = new DownloadTaskCreator();

    public DownloadTask(long taskId, String url, String fileName, long downloadedBytes,
            int progress, String savePath, String packageName) {
        // Long.MIN_VALUE means no id was given, so the current time in milliseconds becomes the
        // id; the receiver passes that value when its intent carries no id.
        if (taskId == Long.MIN_VALUE) {
            this.taskId = System.currentTimeMillis();
        } else {
            this.taskId = taskId;
        }
        this.url = url;
        this.fileName = fileName;
        this.downloadedBytes = downloadedBytes;
        this.progress = progress;
        this.savePath = savePath;
        this.packageName = packageName;
    }

    /**
     * Same as the seven-argument constructor, plus the icon type and URL.
     */
    public DownloadTask(long taskId, String url, String fileName, long downloadedBytes,
            int progress, String savePath, String packageName, int iconType, String iconUrl) {
        if (taskId == Long.MIN_VALUE) {
            this.taskId = System.currentTimeMillis();
        } else {
            this.taskId = taskId;
        }
        this.url = url;
        this.fileName = fileName;
        this.downloadedBytes = downloadedBytes;
        this.progress = progress;
        this.savePath = savePath;
        this.packageName = packageName;
        this.iconType = iconType;
        this.iconUrl = iconUrl;
    }

    public DownloadTask(String url, String fileName, String savePath) {
        // Gets a clock-based id and a null package name.
        this(Long.MIN_VALUE, url, fileName, 0, 0, savePath, null);
    }

    public DownloadTask(long taskId, String url, String fileName, String savePath, boolean apk) {
        // Non-APK tasks get an empty package name rather than null.
        this(taskId, url, fileName, 0, 0, savePath, "");
        this.apk = apk;
    }

    public DownloadTask(long taskId, String url, String fileName, String savePath,
            String packageName, int iconType, String iconUrl) {
        this(taskId, url, fileName, 0, 0, savePath, packageName, iconType, iconUrl);
    }

    public DownloadTask(long taskId, String url, String fileName, String savePath,
            String packageName, int iconType, String iconUrl, int module) {
        this(taskId, url, fileName, 0, 0, savePath, packageName, iconType, iconUrl);
        this.moduleId = module;
    }

    /**
     * Same value as getTaskId.
     */
    public long getId() {
        return taskId;
    }

    public String getName() {
        return fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The statistics module that asked for the download. */
    public int getPriority() {
        return moduleId;
    }

    public long getAlreadyDownloadSize() {
        return downloadedBytes;
    }

    public int getAlreadyDownloadPercent() {
        return progress;
    }

    public String getSaveFilePath() {
        return savePath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** The task is dropped: its listeners hear it cancelled (8), then let it go (release). */
    public void stop() {
        // Order matters: release nulls the listener list, so notifying after it would reach
        // nobody.
        notifyListeners(8);
        release();
    }

    /**
     * Only the counters and status are reset; totalBytes, state and listeners are kept.
     */
    public void reset() {
        downloadedBytes = 0;
        progress = 0;
        status = 2;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public boolean isApk() {
        return apk;
    }

    public void setApk(boolean apk) {
        this.apk = apk;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Null listeners are ignored. A listener added while notifyListeners runs is first called on
     * the next notification, since that method works on a copy.
     */
    public void addListener(DownloadListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getFlags() {
        return flags;
    }

    public int getIconType() {
        return iconType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconInfo(int iconType, String iconUrl) {
        this.iconType = iconType;
        this.iconUrl = iconUrl;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * The list is copied under the lock and callbacks run outside it, so a listener may add or
     * remove listeners without a ConcurrentModificationException and no lock is held during
     * callbacks. The second null check covers a release on another thread between the first check
     * and the lock. Flags outside 1 to 10 do nothing; for example, 3 calls onDownloadComplete on
     * each listener.
     */
    public void notifyListeners(int stateFlag) {
        if (listeners != null) {
            ArrayList<DownloadListener> currentListeners = null;
            synchronized (lock) {
                if (listeners == null) {
                    return;
                }
                currentListeners = (ArrayList<DownloadListener>) listeners.clone();
            }
            for (DownloadListener listener : currentListeners) {
                if (listener != null) {
                    switch (stateFlag) {
                        case 1:
                            listener.onStartDownload(this);
                            break;
                        case 2:
                            listener.onProgressUpdate(this);
                            break;
                        case 3:
                            listener.onDownloadComplete(this);
                            break;
                        case 4:
                            listener.onDownloadFail(this);
                            break;
                        case 5:
                            listener.onDownloadStop(this);
                            break;
                        case 6:
                            listener.onResetDownloadTask(this);
                            break;
                        case 7:
                            listener.onWaitDownload(this);
                            break;
                        case 8:
                            listener.onCancelDownloadTask(this);
                            break;
                        case 9:
                            listener.onConnectionSuccess(this);
                            break;
                        case 10:
                            listener.onException(this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 释放资源，并通知所有listeners销毁
     * 
     */
    public synchronized void release() {
        url = null;
        fileName = null;
        savePath = null;
        if (listeners != null) {
            ArrayList<DownloadListener> currentListeners = null;
            synchronized (lock) {
                currentListeners = (ArrayList<DownloadListener>) listeners.clone();
                listeners.clear();
                listeners = null;
            }
            for (DownloadListener listener : currentListeners) {
                if (listener != null) {
                    listener.destory(this);
                }
            }
            iconPath = null;
            packageName = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the reading side must follow exactly.
        // Listeners, exception, flags, iconPath, state and createTime are not written, so a copy
        // cannot get them from the parcel.
        dest.writeLong(taskId);
        dest.writeLong(downloadId);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(packageName);
        dest.writeInt(iconType);
        dest.writeString(iconUrl);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeInt(progress);
        dest.writeString(savePath);
        dest.writeInt(status);
        // The apk flag goes in as a one-element boolean array, which the reader must read back as
        // an array of that length.
        boolean[] privates = new boolean[1];
        privates[0] = apk;
        dest.writeBooleanArray(privates);
        dest.writeInt(moduleId);
    }
}
