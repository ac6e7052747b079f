/*
 * Holds the app-update reply as a list of AppBean entries. Each entry carries the server's data
 * for one app (id, package, version, download urls) and the download state that update lists read
 * and write through its getters and setters. The two listener fields are transient, so a
 * serialized AppBean comes back without them and they must be set again.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import android.content.pm.PackageManager;

import com.evrotia.ggheart.apps.download.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用更新数据 (funId 15).
 */
public class AppsBean extends BaseBean {
	public ArrayList<AppBean> mListBeans = new ArrayList<AppBean>();
	public int mControlNum;
	public HashMap<Integer, Byte> mControlcontrolMap;

	/**
	 * AppBean is an inner, non-static class, so each one holds a reference to its AppsBean, and
	 * serializing one AppBean also writes the AppsBean that encloses it.
	 */
	public class AppBean implements java.io.Serializable {
		public int mAppId;
		public int mSource;
		public int mUrlNum;
		public String mCallbackUrl;
		public String mPkgName;
		public String mUpdateTime;
		public String mAppSize;
		public String mVersionName;
		public HashMap<Integer, String> mUrlMap;

		// Download state of the update, as the update lists show it: 0 none, 1 waiting,
		// 2 downloading, 3 downloaded, 4 failed, 6 cancelling, 7 paused.
		private int mStatus;
		private long mAlreadyDownloadSize;
		private int mAlreadyDownloadPercent;
		private String mFilePath;
		private transient DownloadListener mDownloadListener;
		private transient Object mStatusChangeListener;

		public int getStatus() {
			return mStatus;
		}

		public void setStatus(int status) {
			mStatus = status;
		}

		public long getAlreadyDownloadSize() {
			return mAlreadyDownloadSize;
		}

		public void setAlreadyDownloadSize(long size) {
			mAlreadyDownloadSize = size;
		}

		public int getAlreadyDownloadPercent() {
			return mAlreadyDownloadPercent;
		}

		public void setAlreadyDownloadPercent(int percent) {
			mAlreadyDownloadPercent = percent;
		}

		public String getFilePath() {
			return mFilePath;
		}

		public void setFilePath(String path) {
			mFilePath = path;
		}

		public void setAppBeanDownloadListener(DownloadListener listener) {
			mDownloadListener = listener;
		}

		public void setAppBeanStatusChangeListener(Object listener) {
			mStatusChangeListener = listener;
		}

		/** The installed app's label, or the package name when it is not installed. */
		public String getAppName(PackageManager pm) {
			try {
				// A package that is not installed throws NameNotFoundException, which the catch
				// turns into mPkgName.
				return pm.getApplicationInfo(mPkgName, 0).loadLabel(pm).toString();
			} catch (Exception e) {
				return mPkgName;
			}
		}
	}
}
