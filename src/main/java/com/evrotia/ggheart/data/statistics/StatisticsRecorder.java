/*
 * Keeps app-center usage statistics in several private SharedPreferences files and hands them out
 * as maps for reporting. The entrance state and the UI-entrance state are stored first, and later
 * records are stamped with them. Download tracking runs in stages: a start call writes an
 * in-progress entry, finishDownload turns it into counters plus a timestamped completion record,
 * and reportPendingDownload reports a completion record once, if it is at most 30 whole minutes
 * old, and then deletes it. saveStatistics folds download and event counters into one 17-field row
 * per package, name, entrance state and UI state. Most public members just forward to a few core
 * recorders.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 记录统计数据,供统计中心进行数据上报的接口
 */
public class StatisticsRecorder {

	/**
	 * Created lazily by getInstance. The class holds no per-instance fields, so every instance
	 * behaves the same.
	 */
	private static StatisticsRecorder instance = null;

	/**
	 * 功能统计开始：记下本次开始的时间
	 */
	public static void start(Context context, String tag) {
		// Each tag gets its own preferences file. Calling start again before stop overwrites
		// start_time, so only the latest start counts.
		context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit()
				.putLong("start_time", System.currentTimeMillis()).commit();
	}

	/**
	 * 功能统计结束：累计本次使用时长
	 */
	public static void stop(Context context, String tag) {
		SharedPreferences prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// A value of 0 means no pending start, so a stop without a matching start is ignored.
		long start = prefs.getLong("start_time", 0);
		if (start > 0) {
			// Adds the elapsed milliseconds to the running total and removes start_time, so a
			// second stop adds nothing. For example, start_time 1000, now 4000 and use_time 500
			// give a use_time of 3500.
			prefs.edit().putLong("use_time",
					prefs.getLong("use_time", 0) + System.currentTimeMillis() - start)
					.remove("start_time").commit();
		}
	}

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances.
	 */
	public static synchronized StatisticsRecorder getInstance() {
		if (instance == null) {
			instance = new StatisticsRecorder();
		}
		return instance;
	}

	/**
	 * 1，从游戏助手PUSH 2，从游戏助手入口 3，从应用分发
	 * @param context
	 * @return
	 */
	public static synchronized int getEnterState(Context context) {
		// Falls back to 1 when no entrance has been stored yet. The editor check only gates the
		// read; nothing is written.
		int state = 1;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_gamecenter_enter_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				state = sharedPreferences.getInt(
						"statistics_gamecenter_enter", 1);
			}
		}
		return state;
	}

	/**
	 * 从某个入口进入应用中心或游戏中心：记为进入状态
	 */
	public void recordEntrance(Context context, int entrance) {
		// Overwrites rather than accumulates, so only the most recent entrance is kept. Later
		// records read it back through getEnterState.
		setEnterState(context, entrance);
	}

	/**
	 * 1首页个性推荐 2分类页 3其它
	 * @param context
	 * @return
	 */
	public static synchronized int getUiEnterState(Context context) {
		// Falls back to 1 when unset. saveDownloadRecord and saveStatistics read this value to
		// stamp their records with the UI entrance.
		int stateUi = 1;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_gamecenter_uienter_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				stateUi = sharedPreferences.getInt(
						"statistics_gamecenter_uienter", 1);
			}
		}
		return stateUi;
	}

	/**
	 * 1，从游戏助手PUSH 2，从游戏助手入口 3，从应用分发
	 * @param context
	 * @param state
	 */
	public void setEnterState(Context context, int state) {
		// Writes the same file and key that getEnterState reads. commit blocks until the write
		// finishes, so a read right after it sees the new state.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_gamecenter_enter_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putInt("statistics_gamecenter_enter", state);
				editor.commit();
			}
		}
	}

	/**
	 * 1首页个性推荐 2分类页 3其它
	 * @param context
	 * @param stateUi
	 */
	public void setUiEnterState(Context context, int stateUi) {
		// Counterpart of setEnterState for the UI entrance that getUiEnterState reads back.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_gamecenter_uienter_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putInt("statistics_gamecenter_uienter", stateUi);
				editor.commit();
			}
		}
	}

	/**
	 * 统计中心下发推荐数据
	 * @param context
	 * @param appName
	 * @param packageName
	 * @param typeId
	 */
	public void recordIssued(Context context, String appName,
			String packageName, int typeId) {
		// Counts how often this item has been issued under the current entrance state. See
		// saveIssued for the stored format.
		saveIssued(context, appName, packageName, typeId);
	}

	/**
	 * 统计详情的点击次数
	 * @param context
	 * @param appName
	 * @param typeId
	 * @param tabId
	 */
	public void recordDetailClick(Context context, String appName,
			int typeId, int tabId) {
		// Counts per appName under the current entrance state. saveStatistics copies this count
		// into field 3 of the row with the same package and state.
		countDetailClick(context, appName);
	}

	/**
	 * 
	 * 统计通用事件
	 * @param context
	 * @param appName
	 * @param typeId
	 * @param tabName 
	 */
	public void recordEvent(Context context, String appName,
			int typeId, String tabName) {
		// Adds 0 to field 4 (op 4). An existing row therefore only gets its derived fields
		// refreshed, and a new row is created with field 4 at 0. The empty state strings make
		// saveStatistics use the current entrance and UI states.
		saveStatistics(context, appName,
				String.valueOf(typeId), "", "", tabName,
				4, 0, false);
	}

	/**
	 * 
	 * 点击应用
	 * @param context
	 * @param tabName
	 * @param typeId
	 * @param appName 
	 * @param tabId
	 */
	public void recordDownloadEvent(Context context,
			String tabName, int typeId, String appName, int tabId) {
		// Marks the in-progress entry, keyed by tabName, with download state 0, and stores the
		// typeId string in its last field. finishDownload later reads that 0 and picks op 5.
		saveDownloadingState(context,
				tabName, appName, 0, String.valueOf(typeId));
		// Adds tabId to field 4 of the row keyed by tabName and the typeId string. For example, an
		// existing field 4 of "3" with tabId 2 becomes "5".
		saveStatistics(context,
				tabName, String.valueOf(typeId), "", "", appName,
				4, tabId, false);
	}

	/**
	 * 完成下载
	 * @param context
	 * @param tabName
	 * @param appName
	 * @param completeType
	 */
	public void finishDownload(Context context,
			String tabName, String appName, int completeType) {
		// Records something only if a start call left an in-progress entry under tabName;
		// otherwise the call does nothing.
		finishDownloading(context,
				tabName, appName, completeType);
	}

	/**
	 * 上报30分钟内的下载记录，并清除该记录
	 * @param context
	 * @param appName
	 */
	public void reportPendingDownload(Context context, String appName) {
		// appName here is the key of the completion record, which is the same key finishDownload
		// received as tabName.
		reportDownloadRecord(context, appName);
	}

	/**
	 * 点击应用
	 * @param context
	 * @param tabName
	 * @param typeId
	 * @param appName 
	 * @param type
	 */
	public void recordDownloadStart(Context context,
			String tabName, int typeId, String appName, int type) {
		// Download state 1 marks a started download. finishDownload then picks op 8, and
		// reportPendingDownload picks op 9.
		saveDownloadingState(context,
				tabName, appName, 1, String.valueOf(typeId));
		// Adds type to field 7 of the row keyed by tabName and the typeId string.
		saveStatistics(context,
				tabName, String.valueOf(typeId), "", "", appName,
				7, type, false);
	}

	/**
	 * 成功下载后更新文件记录
	 * @param context
	 * @param packageName
	 * @param appName
	 * @param timestamp
	 * @param downloadState
	 * @param tabName
	 */
	private void saveDownloadRecord(Context context,
			String packageName, String appName, long timestamp, int downloadState,
			String tabName) {
		// Stores one record per package, replacing any earlier one, as
		// "timestamp;appName;enterState;uiState;downloadState;tabName". reportDownloadRecord and
		// getDownloadTag read these fields by position, so the field order must stay fixed.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownload_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			// The states are read at write time, so a later report carries the entrance that was
			// active when the download finished, not when it is reported.
			int state = getEnterState(context);
			int stateUi = getUiEnterState(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(timestamp)
						.append(";")
						.append(appName)
						.append(";")
						.append(state)
						.append(";")
						.append(stateUi)
						.append(";")
						.append(downloadState)
						.append(";").append(tabName);
				editor.putString(packageName, sb.toString());
				editor.commit();
			}
		}
	}

	/**
	 * Reads the completion record for the package, reports it as one counter if it is recent
	 * enough, and always deletes it once it has been read.
	 */
	private void reportDownloadRecord(Context context,
			String packageName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownload_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				String value = sharedPreferences
						.getString(packageName, null);
				if (value != null && !"".equals(value.trim())) {
					String[] values = value.split(";");
					if (values != null) {
						// Computes whole minutes by integer division: 30 min 59 s gives 30 and is
						// still reported, while 31 min is skipped. The first field must parse as a
						// long.
						long timestamp = Long.parseLong(values[0]);
						long currentMiliseconds = System.currentTimeMillis();
						long minitues = (currentMiliseconds - timestamp) / (60 * 1000);

						// 下载完成时间超过30分钟，不再上报record
						if (minitues <= 30) {
							try {
								// State 1 reports op 9 and state 0 reports op 6, each adding 1;
								// any other state reports nothing. The stored entrance and UI
								// states are passed in, so the row key matches the states at
								// completion time.
								if (values[4]
										.equals("1")) {
									saveStatistics(context,
											packageName, values[1], values[2],
											values[3],
											getDownloadTag(context, packageName), 9, 1, false);
								} else if (values[4]
										.equals("0")) {
									saveStatistics(
											context,
											packageName,
											values[1],
											values[2],
											values[3],
											getDownloadTag(context,
													packageName),
											6, 1,
											false);
								}
							} catch (ArrayIndexOutOfBoundsException e) {
								// A record with fewer than five fields is not reported, but it is
								// still deleted below.
								e.printStackTrace();
							}
						}

						// Runs whether or not the record was reported, so each completion record
						// is reported at most once and stale records are dropped.
						editor.remove(packageName).commit();
					}
				}
			}
		}
	}

	/**
	 * 记录正在下载的状态
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param downloadState
	 * @param tabName
	 */
	private void saveDownloadingState(Context context,
			String declearPackage, String name, int downloadState, String tabName) {
		// Stores "name;downloadState;tabName" under the declearPackage key. A second start for the
		// same key replaces the first. finishDownloading reads fields 0 and 1, and
		// getDownloadingSource reads field 2.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownloading_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(name).append(";")
						.append(downloadState).append(";")
						.append(tabName);
				editor.putString(declearPackage, sb.toString());
				editor.commit();
			}
		}
	}

	/**
	 * 下载结束时更新统计，并清除正在下载的记录
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param completeType
	 */
	private void finishDownloading(Context context,
			String declearPackage, String name, int completeType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownloading_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				// An empty string means there is no in-progress entry, which makes the call do
				// nothing.
				String value = sharedPreferences.getString(declearPackage, "");
				if (!value.equals("")) {
					String[] values = value.split(";");
					// The first stored field, the name given at start, becomes the tabName of the
					// counter row.
					String tabName = values[0];
					// Must be an integer. A state of -1 leaves the entry in place and records
					// nothing.
					int downloadState = Integer.valueOf(values[1]);

					if (downloadState != -1) {

						// completeType 0 records op 16 only and writes no completion record, so
						// nothing is reported later. Any other value counts op 5 or op 8 and
						// writes the completion record that reportPendingDownload consumes.
						if (completeType == 0) {
							saveStatistics(
									context,
									declearPackage,
									name,
									"",
									"",
									tabName,
									16, 1, false);
						} else {
							if (downloadState == 0) {
								saveStatistics(context,
										declearPackage, name, "", "", tabName,
										5, 1, false);
							} else if (downloadState == 1) {
								saveStatistics(context,
										declearPackage, name, "", "", tabName,
										8, 1,
										false);
							}

							// The timestamp written here starts the 30-minute reporting window.
							saveDownloadRecord(context, declearPackage, name,
									System.currentTimeMillis(), downloadState,
									tabName);
						}

						// Removing the entry makes a second finish for the same key a no-op.
						editor.remove(declearPackage).commit();
					}
				}
			}
		}
	}

	/**
	 * 下载结束
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param downloadState
	 * @param tabName
	 */
	public void recordDownloadResult(Context context,
			String declearPackage, String name, int downloadState, String tabName) {
		// Writes a completion record directly, without needing an in-progress entry. The states
		// come from the current entrance values.
		saveDownloadRecord(context, declearPackage, name,
				System.currentTimeMillis(), downloadState, tabName);
	}

	/**
	 * 得到正在下载包的来源
	 * @param context
	 * @param declearPackage
	 * @return
	 */
	public String getDownloadingSource(Context context,
			String declearPackage) {
		// Returns an empty string when there is no in-progress entry. Otherwise it returns the
		// third field, which the start recorders fill with the typeId string.
		String downloadTag = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownloading_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				String value = sharedPreferences.getString(declearPackage, "");
				if (!value.equals("")) {
					String[] values = value.split(";");
					downloadTag = values[2];
				}
			}
		}
		return downloadTag;
	}

	/**
	 * 存储下发的推荐列表
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param typeId
	 */
	private void saveIssued(Context context,
			String declearPackage, String name, int typeId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_issued_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			int state = getEnterState(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				// The key is "package|enterState|name" and the value is "count;typeId;name". For
				// example, the first call with typeId 5 stores "1;5;x"; a second call with typeId
				// 7 stores "2;7;x", so the count increments and typeId is overwritten.
				String key = declearPackage + "|" + state + "|" + name;
				StringBuffer sb = new StringBuffer();
				String value = sharedPreferences.getString(key, "");
				int count = 1;
				if (!value.equals("")) {
					String[] values = value.split(";");
					// The stored count must parse as an integer.
					count = Integer.valueOf(values[0]);
					sb.append(++count).append(";")
							.append(typeId).append(";")
							.append(name);
				} else {
					sb.append(1).append(";")
							.append(typeId).append(";")
							.append(name);
				}
				editor.putString(key, sb.toString());
				editor.commit();
			}
		}
	}

	/**
	 * 得到下发次数
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param tabName
	 * @return
	 */
	private static int getIssuedCount(Context context,
			String declearPackage, String name, String tabName) {
		// Returns 1 when the key "declearPackage|name|tabName" has no entry.
		int count = 1;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_issued_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			String key =  declearPackage + "|" + name + "|" + tabName;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				String value = sharedPreferences.getString(key, "");
				if (!value.equals("")) {
					String[] values = value.split(";");
					try {
						count = Integer.valueOf(values[0]);
					} catch (Exception e) {
						// Any failure to read the first field, for example a value of "a;5",
						// deletes the entry and leaves the result at 1.
						editor.remove(key).commit();
					}
				}
			}
		}

		return count;
	}

	/**
	 * 得到下发记录中的类型
	 * @param context
	 * @param declearPackage
	 * @param name
	 * @param tabName
	 * @return
	 */
	private static int getIssuedValue(Context context,
			String declearPackage, String name, String tabName) {
		// Reads the same key and file as getIssuedCount but takes the second field, returning 1 by
		// default.
		int typeId = 1;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_issued_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			String key =  declearPackage + "|" + name + "|" + tabName;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				String value = sharedPreferences.getString(key, "");
				if (!value.equals("")) {
					String[] values = value.split(";");
					try {
						typeId = Integer.valueOf(values[1]);
					} catch (Exception e) {
						// A value with a single field, such as "3", throws an index error, so the
						// entry is deleted and 1 is returned.
						editor.remove(key).commit();
					}
				}
			}
		}

		return typeId;
	}

	/**
	 * 得到下载包的来源
	 * @param context
	 * @param declearPackage
	 * @return
	 */
	private static String getDownloadTag(Context context,
			String declearPackage) {
		// "10000" is returned when the package has no completion record.
		String tabName = "10000";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_appdownload_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				String value = sharedPreferences.getString(declearPackage, "");
				if (!value.equals("")) {
					String[] values = value.split(";");
					try {
						// Reads the sixth field. A record with fewer than six fields is deleted,
						// and the default is returned.
						tabName = values[5];
					} catch (Exception e) {
						editor.remove(declearPackage).commit();
					}
				}
			}
		}

		return tabName;
	}

	/**
	 * 计算各类推荐的点击量
	 * @param context
	 * @param declearPackage
	 */
	private void countDetailClick(Context context,
			String declearPackage) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_detail_clicked_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			int state = getEnterState(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				// The key is "package|enterState", for example "p|2", matching the key
				// getDetailClickCount builds.
				String key = declearPackage + "|" +state ;
				try {
					// getInt throws when the key holds a non-int value. The catch then resets the
					// count to 1.
					int count = sharedPreferences.getInt(key, 0);
					editor.putInt(key, ++count);
					editor.commit();
				} catch (Exception e) {
					editor.putInt(key, 1);
					editor.commit();
				}
			}
		}
	}

	/**
	 * 根据包名获得点击次数
	 * @param context
	 * @param packageName
	 * @param state
	 * @return
	 */
	private static int getDetailClickCount(Context context,
			String packageName, String state) {
		// Returns 0 when the package was never clicked under that state.
		int count = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_detail_clicked_data",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			String key = packageName + "|" + state;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				count = sharedPreferences.getInt(key, 0);
			}
		}

		return count;
	}

	/**
	 * 统计各类记录的点击量
	 * @param context
	 * @param pkgName
	 * @param name
	 * @param state
	 * @param stateUi
	 * @param tabName
	 * @param op
	 * @param value
	 * @param isOnlyAdd
	 */
	private static synchronized void saveStatistics(Context context,
			String pkgName, String name, String state, String stateUi,
			String tabName, int op, int value, boolean isOnlyAdd) {
		// The whole method is synchronized on the class, so two concurrent read-modify-write
		// cycles on a row cannot lose an increment. getEnterState and getUiEnterState take the
		// same lock reentrantly.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			// An empty state string means "use the current state", and the resolved value becomes
			// part of the key.
			if (state.equals("")) {
				state = String.valueOf(getEnterState(context));
			}
			if (stateUi.equals("")) {
				stateUi = String.valueOf(getUiEnterState(context));
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				// A key looks like "p|n|2|1".
				String key = pkgName + "|" + name + "|" + state + "|" + stateUi;
				StringBuffer sb = new StringBuffer();
				String value4Check = sharedPreferences.getString(key, null);
				// Row layout by field: 0 holds 17, 1 the name, 2 the issued count, 3 the
				// detail-click count, 10 tabName, 11 the issued typeId, 12 the entrance state, 13
				// the UI state, 14 the value from ImeiHelper.getImei, and 15 the constant 4. The
				// ops used in this class add to fields 4 to 9 and 16.
				int size = 17;
				// An op of 17 or more writes nothing.
				if (op < size) {
					if (null != value4Check
							&& !"".equals(value4Check.trim())) {
						// Rows are stored with "||" between fields. Turning each "||" into ";"
						// lets a single split work, so no field may contain ";" or "||" without
						// changing the field count.
						value4Check = value4Check.replace(
								"||",
								";");
						String[] values = value4Check
								.split(";");
						// A row with other than 17 fields leaves sb empty. An empty string is then
						// stored, which the next call treats as no row and rebuilds.
						if (values != null && values.length == size) {
							// For example, field 5 at "2" with op 5 and value 1 becomes "3".
							// Fields 2, 3, 10 and 11 are refreshed on every update, while fields
							// 12 to 15 keep their first values.
							values[op] = String.valueOf(Integer
									.parseInt(values[op]) + value);
							values[2] = String.valueOf(getIssuedCount(context,
									pkgName, state, tabName));
							values[3] = String.valueOf(getDetailClickCount(
									context, pkgName, state));
							values[10] = tabName;
							values[11] = String.valueOf(getIssuedValue(context,
									pkgName, state, tabName));
							for (int i = 0; i < values.length; i++) {
								sb.append(values[i]).append(
										"||");
							}
							// Drops the trailing "||", leaving 17 fields joined by 16 separators.
							sb.delete(
									sb.lastIndexOf("||"),
									sb.length());
						}
					} else {
						// When isOnlyAdd is true, only existing rows are updated and no new row is
						// created.
						if (isOnlyAdd) {
							return;
						}
						// 首次记录时初始化统计数组
						for (int i = 0; i < size; i++) {
							// Branch order decides the fields. An op of 0 to 3, 10 or 11 is
							// overridden by the fixed fields, while an op of 12 to 15 would take
							// the place of the state, UI state, ImeiHelper value or constant. For
							// example, op 9 with value 1 gives field 9 = 1 and every other counter
							// 0.
							if (i == 0) {
								sb.append(17).append("||");
							} else if (i == 1) {
								sb.append(name).append(
										"||");
							}else if (i == 2) { 
								sb.append(
										getIssuedCount(context, pkgName, state,
												tabName)).append(
										"||");
							} else if (i == 3) {
							 	sb.append(
											getDetailClickCount(context,
													pkgName, state)).append(
											"||");
							} else if (i == 10) {
								sb.append(tabName).append(
										"||");
							} else if (i == 11) {
								sb.append(
										getIssuedValue(context, pkgName, state,
										tabName)).append(
										"||");
						} else if (i == op) {
								sb.append(value).append(
										"||");
						} else if (i == 12) {
							sb.append(state).append(
									"||");
						} else if (i == 13) {
							sb.append(stateUi).append(
									"||");
						} else if (i == 14) {
							sb.append(ImeiHelper.getImei(context)).append(
									"||");
						} else if (i == 15) {
							sb.append(4).append("||");
						} else {
							sb.append(0).append("||");
						}
						}
						sb.delete(
								sb.lastIndexOf("||"),
								sb.length());
					}

					// Stores the updated row, the new row, or the empty string described above.
					editor.putString(key, sb.toString());
					editor.commit();
				}
			}
		}
	}

	/**
	 * 清除所有数据
	 * @param context
	 */
	public static void clearAllStatistics(Context context) {
		// Clears the counter rows, the tab clicks and the detail clicks, and zeroes the issued
		// counts instead of deleting them. Entrance states and both kinds of download record are
		// kept.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"gamecenter_statistics_data", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.clear().commit();
			}
		}

		SharedPreferences sharedPreferencesTabClick = context
				.getSharedPreferences(
						"gamecenter_statistics_tab_click",
						Context.MODE_PRIVATE);
		if (sharedPreferencesTabClick != null) {
			SharedPreferences.Editor editor = sharedPreferencesTabClick.edit();
			if (editor != null) {
				editor.clear().commit();
			}
		}

		convertIssuedRecords(context);

		SharedPreferences sharedPreferencesDetailClickeds = context
				.getSharedPreferences(
						"gamecenter_statistics_detail_clicked_data",
						Context.MODE_PRIVATE);
		if (sharedPreferencesDetailClickeds != null) {
			SharedPreferences.Editor editor = sharedPreferencesDetailClickeds
					.edit();
			if (editor != null) {
				editor.clear().commit();
			}
		}
	}

	/**
	 * 得到记录的统计数据
	 * @param ctx
	 * @return
	 */
	public static Map getStatisticsData(Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"gamecenter_statistics_data", Context.MODE_PRIVATE);
		// Values are the "||"-joined rows, keyed "package|name|enterState|uiState".
		return sharedPreferences.getAll();
	}
	
	private static void convertIssuedRecords(Context context) {
		SharedPreferences sharedPreferencesIsseds = context
		.getSharedPreferences(
				"gamecenter_statistics_issued_data",
				Context.MODE_PRIVATE);
		if (sharedPreferencesIsseds != null) {
			SharedPreferences.Editor editor = sharedPreferencesIsseds.edit();
			// Zeroes the count of each issued entry, keeping its other fields: "3;5;x" becomes
			// "0;5;x". A value with a single field is left unchanged.
			Map map = sharedPreferencesIsseds.getAll();
			if (map != null) {
				Set key = map.keySet();
				if (key != null) {
					Iterator it = key.iterator();
					while (it.hasNext()) {
						String keyName = (String) it.next();
						// Every value in this file must be a String, otherwise the cast throws.
						String value = (String) map.get(keyName);
						String[] values = value.split(";");
						if (values.length > 1) {
							StringBuffer sb = new StringBuffer();
							sb.append(0);
							for (int i = 1; i < values.length; i++) {
								sb.append(";").append(values[i]);
							}
							editor.putString(keyName, sb.toString());
							editor.commit();
						}
					}
				}
			}
		}
	}
	
	/**
     * 记录分类界面的tab页点击数据
     * @param context
     * @param clickId
     * @param cause
     */
	public static void recordTabClick(Context context, int clickId,
			String cause) {
		SharedPreferences sharedPreferencesTabClick = context
				.getSharedPreferences(
						"gamecenter_statistics_tab_click",
						Context.MODE_PRIVATE);
		if (sharedPreferencesTabClick != null) {
			// A null or empty cause falls back to the entrance state number.
			if (cause == null || cause.equals("")) {
				cause = String.valueOf(StatisticsRecorder.getEnterState(context));
			}
			SharedPreferences.Editor editor = sharedPreferencesTabClick.edit();
			if (editor != null) {
				// For example, clickId 7, a null cause and entrance state 2 give the key "7#2",
				// whose count goes from 0 to 1.
				String key = clickId + "#" + cause;
				int count = sharedPreferencesTabClick.getInt(key, 0); 
				editor.putInt(key, ++count);
				editor.commit();
			}
		}
	}
	
	/**
	 * 得到统计的tab点击数据
	 * @param ctx
	 * @return
	 */
	public static Map getTabClickData(Context ctx) {
		SharedPreferences sharedPreferences = ctx
				.getSharedPreferences(
						"gamecenter_statistics_tab_click",
						Context.MODE_PRIVATE);
		// Keys are "clickId#cause" and values are int counts.
		return sharedPreferences.getAll();
	}

	// ===== 应用中心、游戏中心、应用管理各界面的统计入口，记到上面的统计表里 =====

	/** 进入统计：确保统计记录对象已建好 */
	public static void init() {
		// Only creates the singleton; no preferences are read or written.
		getInstance();
	}

	/** 界面的点击计数，同recordTabClick */
	public static void record(Context context, int clickId, String cause) {
		// Writes the same counts as recordTabClick.
		recordTabClick(context, clickId, cause);
	}

	/** 本次进入的方式（1 PUSH，2 入口，3 应用分发） */
	public static int getSessionCount(Context context) {
		// Returns the stored entrance state (default 1), not a count.
		return getEnterState(context);
	}

	/** 从某个入口打开（应用管理、功能表菜单等），记为进入状态 */
	public void recordStart(Context context, int entrance) {
		// recordStart, recordEntry and recordEnter(int) all overwrite the single entrance state.
		recordEntrance(context, entrance);
	}

	public void recordEntry(Context context, int entrance) {
		recordEntrance(context, entrance);
	}

	public void recordEnter(Context context, int entrance) {
		recordEntrance(context, entrance);
	}

	/** 进入某个专题：按名称计点击 */
	public void recordEnter(Context context, String name, String cause) {
		// Counts under the key "name|enterState" in the detail-click file.
		countDetailClick(context, name);
	}

	/** 用户从界面点进来：记为界面进入状态 */
	public void addUserClick(Context context, int stateUi) {
		// Overwrites the UI entrance state, as recordUserEntry below also does.
		setUiEnterState(context, stateUi);
	}

	public void recordUserEntry(Context context, int stateUi) {
		setUiEnterState(context, stateUi);
	}

	/** 应用管理界面各按钮的点击次数，按动作名分别计数 */
	public void recordAction(Context context, int clickId) {
		// This method and the next few pass a fixed cause, giving keys such as "7#action" or
		// "7#update", so they never fall back to the entrance state.
		recordTabClick(context, clickId, "action");
	}

	public void recordUpdateClick(Context context, int clickId) {
		recordTabClick(context, clickId, "update");
	}

	public void recordFunction(Context context, int clickId) {
		recordTabClick(context, clickId, "function");
	}

	public void addClickCount(Context context, int clickId) {
		recordTabClick(context, clickId, "click");
	}

	public void recordOpen(Context context, int clickId) {
		recordTabClick(context, clickId, "open");
	}

	public void recordLaunch(Context context, int clickId) {
		recordTabClick(context, clickId, "launch");
	}

	public void logEvent(Context context, int clickId) {
		recordTabClick(context, clickId, "event");
	}

	/** 按页的点击（搜索页、分类页） */
	public void recordSearchKeyword(Context context, int pageIndex, String cause) {
		// A null or empty cause falls back to the entrance state.
		recordTabClick(context, pageIndex, cause);
	}

	/** 某个应用被点击（详情、更新、链接、功能），按应用计点击 */
	public void recordAppClick(Context context, String pkgName, int appId, int tabId) {
		// This method and the following app-click methods each count by pkgName under the current
		// entrance state.
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordAppResult(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordUrlClick(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordAppUpdateClick(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordAppFunction(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordAppDetail(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void recordItem(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void addItemClick(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	public void logEvent(Context context, String pkgName, int appId, int tabId) {
		recordDetailClick(context, pkgName, appId, tabId);
	}

	/** 列表中展示了某个应用：记为下发 */
	public void recordAppShow(Context context, String pkgName, String groupName, int position) {
		// pkgName fills the package part of the key and groupName its name part, with position
		// stored as the typeId: the key is "pkgName|state|groupName".
		recordIssued(context, pkgName, groupName, position);
	}

	public void recordClickPosition(Context context, String pkgName, String tabName, int position) {
		recordIssued(context, pkgName, tabName, position);
	}

	public void recordAppPosition(Context context, String pkgName, int position) {
		// An empty name gives the key "pkgName|state|".
		recordIssued(context, pkgName, "", position);
	}

	/** 通用事件，同recordEvent */
	public void recordAppCount(Context context, String pkgName, Integer appId, String tabName) {
		// appId must not be null, because intValue() on null throws NullPointerException.
		recordEvent(context, pkgName, appId.intValue(), tabName);
	}

	public void recordAppCount(Context context, String pkgName, Integer appId, int tabId) {
		// tabId is turned into its decimal string and used as the tabName.
		recordEvent(context, pkgName, appId.intValue(), String.valueOf(tabId));
	}

	public void recordInstall(Context context, String pkgName, int appId, String tabName) {
		recordEvent(context, pkgName, appId, tabName);
	}

	/** 点击应用，同recordDownloadEvent */
	public void addItemClick(Context context, String tabName, int typeId, String appName, int tabId) {
		// This method and the next three start an in-progress entry with download state 0 and add
		// tabId to field 4.
		recordDownloadEvent(context, tabName, typeId, appName, tabId);
	}

	public void addItemDetailClick(Context context, String tabName, int typeId, String appName,
			int tabId) {
		recordDownloadEvent(context, tabName, typeId, appName, tabId);
	}

	public void recordDownloadClick(Context context, String tabName, int typeId, String appName,
			int tabId) {
		recordDownloadEvent(context, tabName, typeId, appName, tabId);
	}

	public void recordOpenResult(Context context, String tabName, int typeId, String appName,
			int tabId) {
		recordDownloadEvent(context, tabName, typeId, appName, tabId);
	}

	/** 开始下载（下载、安装、更新），同recordDownloadStart */
	public void recordDownloadRequest(Context context, String tabName, int typeId, String appName,
			int type) {
		// This method and the following download starters each write download state 1 and add type
		// to field 7.
		recordDownloadStart(context, tabName, typeId, appName, type);
	}

	public void startDownloadRecord(Context context, String tabName, int typeId, String appName,
			int type) {
		recordDownloadStart(context, tabName, typeId, appName, type);
	}

	/**
	 * This five-argument recordIssued starts a download with state 1 and op 7, unlike the
	 * four-argument form, which counts an issue.
	 */
	public void recordIssued(Context context, String tabName, int typeId, String appName, int type) {
		recordDownloadStart(context, tabName, typeId, appName, type);
	}

	public void recordInstallResult(Context context, String tabName, int typeId, String appName,
			int type) {
		recordDownloadStart(context, tabName, typeId, appName, type);
	}

	public void recordDownload(Context context, String tabName, Integer typeId, String appName,
			int type) {
		// typeId must not be null.
		recordDownloadStart(context, tabName, typeId.intValue(), appName, type);
	}

	public void recordUpdate(Context context, String tabName, Integer typeId, String appName,
			int type) {
		recordDownloadStart(context, tabName, typeId.intValue(), appName, type);
	}

	public void recordAppDownload(Context context, String tabName, int typeId, int type) {
		// With an empty appName, the in-progress value becomes ";1;<typeId>", so a later finish
		// records an empty tabName.
		recordDownloadStart(context, tabName, typeId, "", type);
	}

	/** 下载结束，同finishDownload */
	public void recordDownloadComplete(Context context, String tabName, String appName,
			int completeType) {
		// Behaves exactly like finishDownload.
		finishDownload(context, tabName, appName, completeType);
	}

	public void finishDownload(Context context, String tabName, int appId, int completeType) {
		// appId becomes its decimal string and serves as the appName, which names the completion
		// record. tabName keys the in-progress entry.
		finishDownload(context, tabName, String.valueOf(appId), completeType);
	}
}
