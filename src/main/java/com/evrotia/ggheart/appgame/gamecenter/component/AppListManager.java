/*
 * Keeps the set of package names counted as games and a list of packages left out of
 * recommendation, and saves both as JSON arrays of strings. Both collections are static and shared
 * by every instance; gamePackages is guarded by the static lock. Each instance takes an increasing
 * instanceId, which the tasks put into arg2 of every message so the handler can drop results from
 * an older instance. The worker threads form a chain: ScanAppsTask starts recommendThread, and
 * RecommendAppsTask may start netRecommendThread. A Thread object can be started only once.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.evrotia.ggheart.appgame.appcenter.util.FileUtil;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

class AppListManager {
		// 要显示的游戏包名
		static Set gamePackages = new HashSet();
		// 访问lock
		static Object lock = new Object();

		// instanceCounter: 用于记录实例ID
		private static int instanceCounter = 0;
		// 不用于推荐的游戏包名
		static List ignoredPackages = null;

		// 扫描出来的其他的非游戏类应用
		List otherApps = null;
		// 准备用于网络推荐的应用集合
		List recommendCandidates = null;
		// handler
		Handler handler = null;
		// context
		Context context = null;
		// PackageManager
		PackageManager packageManager = null;
		// 扫描线程
		Thread scanThread = new Thread(new ScanAppsTask(this));
		// 推荐线程
		Thread recommendThread = new Thread(new RecommendAppsTask(this));
		// 网络推荐线程
		Thread netRecommendThread = new Thread(new NetRecommendTask(this));
		// 实例ID
		int instanceId = 0;

		AppListManager(Context ctx, Handler hd, PackageManager pm) {
			context = ctx;
			handler = hd;
			packageManager = pm;
			// Post-increment: the first instance gets 0, the next gets 1, and so on.
			instanceId = instanceCounter++;
			// Each construction replaces the shared ignored list with an empty one, so the next
			// loadIgnoredPackages rereads the file.
			ignoredPackages = new ArrayList();
		}

		// 将gamePackages保存为JSON数组到本地文件
		public void saveGamePackages() {
			// Holding lock while iterating keeps addGamePackage, removeGamePackage and
			// updateGamePackages from changing the set during the loop.
			synchronized (lock) {
				try {

					Iterator iterator = gamePackages.iterator();

					JSONArray jsonArray = new JSONArray();

					while (iterator.hasNext()) {
						jsonArray.put(iterator.next());
					}
					// UTF-8 is always supported, so the catch is not expected to run; writeFile
					// reports a failure only through its boolean result.
					writeFile(jsonArray.toString().getBytes("UTF-8"), StoragePaths.gamePkgPath);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}

		// 将ignoredPackages保存为JSON数组到本地文件
		public void saveIgnoredPackages() {
			Iterator iterator = ignoredPackages.iterator();

			JSONArray jsonArray = new JSONArray();

			while (iterator.hasNext()) {
				jsonArray.put(iterator.next());
			}

			try {
				writeFile(jsonArray.toString().getBytes("UTF-8"), StoragePaths.rejectGamePkgPath);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 从本地文件中载入JSON数组并以之初始化gamePackages
		final void loadGamePackages() {
			// Loads only while the set is empty, so a set already filled in memory wins over the
			// file. On a JSONException the trace is printed and any entries added before it are
			// kept.
			if (gamePackages.size() <= 0 && (new File(StoragePaths.gamePkgPath)).exists()) {
				try {
					String str = FileUtil.readFileToString(StoragePaths.gamePkgPath);

					JSONArray jsonArray = new JSONArray(str);

					for (int i = 0; i < jsonArray.length(); i++) {
						String string = jsonArray.getString(i);
						gamePackages.add(string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 从本地文件中载入JSON数组并以之初始化ignoredPackages
		final void loadIgnoredPackages() {

			// Follows the same rule as loadGamePackages. For example, right after the constructor
			// empties the list, a file holding ["a","b"] yields a list of two entries.
			if (ignoredPackages.size() <= 0
					&& (new File(StoragePaths.rejectGamePkgPath)).exists()) {
				try {
					String str = FileUtil.readFileToString(StoragePaths.rejectGamePkgPath);

					JSONArray jsonArray = new JSONArray(str);

					for (int i = 0; i < jsonArray.length(); i++) {
						String string = jsonArray.getString(i);
						ignoredPackages.add(string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 添加被拒绝的游戏包名
		public void addIgnoredPackage(String packageName) {
			// The check keeps the list free of duplicates, since a List would otherwise accept the
			// same name twice.
			if (!ignoredPackages.contains(packageName)) {
				ignoredPackages.add(packageName);
			}
		}

		// 移除被拒绝的游戏包名
		public void removeIgnoredPackage(String packageName) {
			// remove(Object) drops only the first match; because addIgnoredPackage prevents
			// duplicates, that is the only one.
			if (ignoredPackages.contains(packageName)) {
				ignoredPackages.remove(packageName);
			}
		}

		/**
		 * Deletes any existing file, creates missing parent directories and writes all bytes at
		 * once. It returns true only if write, flush and close all finish without an exception.
		 */
		private boolean writeFile(byte[] data, String path) {
			boolean fileExist = false;
			try {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(data);
					fos.flush();
				} finally {
					// Closing in finally releases the stream even when write or flush throws; that
					// exception then reaches the catches below and the result stays false.
					fos.close();
				}
				fileExist = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return fileExist;
		}

		// 将packageName添加到游戏包名集合
		public void addGamePackage(String packageName) {
			synchronized (lock) {
				gamePackages.add(packageName);
			}
		}

		// 将packageName从游戏包名集合中移除
		public void removeGamePackage(String packageName) {
			synchronized (lock) {
				// The loop stops at the first match, because a Set holds each name only once.
				for (Iterator ite = gamePackages.iterator(); ite.hasNext();) {
					String string = (String) ite.next();
					if (packageName.equals(string)) {
						ite.remove();
						break;
					}
				}
			}
		}

		// 更新游戏包名集合
		public void updateGamePackages(ArrayList games) {
			synchronized (lock) {
				// Removes sAddItem from the caller's list in place, so the caller sees that
				// change.
				if (games.contains(MyGameContainer.sAddItem)) {
					games.remove(MyGameContainer.sAddItem);
				}
				// The set is rebuilt from scratch, so any name not in games is dropped. Items
				// whose appInfo is null, such as the add-game entry, add nothing.
				gamePackages.clear();
				for (AppItem appItem : (ArrayList<AppItem>) games) {
					if (appItem.appInfo == null) {
						continue;
					}
					gamePackages.add(appItem.appInfo.packageName);
				}
			}
		}
	}
