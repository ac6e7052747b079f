/*
 * Reads and writes usage counters and flags kept in several SharedPreferences files, and every
 * write uses commit. Counters follow a read, increment and write pattern for each key. Composite
 * values are kept as delimited strings (';' for app data, '||' for HTTP errors, entry keys and
 * search data) and are parsed back before incrementing. The getters return whole maps of a file.
 * resetAll clears most of these files and also resets the root type, which lives in its own file.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.appgame.appcenter.component.RootChecker;
import com.sytadex.utils.net.request.HttpRequest;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class StatisticsPrefs {

    public static int defaultCount = 5;

    /**
     * Writes into "statistic_data", the same file that getStringPref and the menu effect getters
     * read.
     */
    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("statistic_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("statistic_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored as an int by putIntPref makes
     * getString throw ClassCastException.
     */
    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences("statistic_data",
                Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    /**
     * Only the backup and hide_app keys of "statistic_data" are reset, both to "0", and other keys
     * in that file survive. Seven other files are cleared entirely, while "download_count_data" is
     * left untouched. The stored root type then goes back to 0.
     */
    public static void resetAll(Context context) {
        SharedPreferences preferences1 = context.getSharedPreferences("statistic_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit1 = preferences1.edit();
        edit1.putString("backup", "0");
        edit1.putString("hide_app", "0");
        edit1.commit();

        SharedPreferences preferences = context.getSharedPreferences("menu_count_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();

        SharedPreferences preferences2 = context.getSharedPreferences(
                "statistic_http_exception_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = preferences2.edit();
        edit2.clear();
        edit2.commit();

        SharedPreferences preferences3 = context.getSharedPreferences("app_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit3 = preferences3.edit();
        edit3.clear();
        edit3.commit();

        SharedPreferences preferences4 = context.getSharedPreferences("app_show_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit4 = preferences4.edit();
        edit4.clear();
        edit4.commit();

        SharedPreferences preferences5 = context.getSharedPreferences(
                "statistic_no_upload_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit5 = preferences5.edit();
        edit5.clear();
        edit5.commit();
        
        SharedPreferences entryPreferences = context.getSharedPreferences("entry_count_stat", Context.MODE_PRIVATE);
        SharedPreferences.Editor entryEdit = entryPreferences.edit();
        entryEdit.clear();
        entryEdit.commit();
        
        SharedPreferences SearchPreferences = context.getSharedPreferences("search_keywords_stat", Context.MODE_PRIVATE);
        SharedPreferences.Editor searchEdit = SearchPreferences.edit();
        searchEdit.clear();
        searchEdit.commit();
        
        setRootType(context, 0);
    }

	/**
	 * Counts are keyed by the menu id as decimal text, so id 7 goes from 0 to 1 under key "7".
	 * incrementMenuItem writes string keys into the same file, so an item named "7" shares this
	 * counter.
	 */
	public static void incrementMenuCount(Context context, int menuId) {
		SharedPreferences preferences = context.getSharedPreferences(
				"menu_count_data", Context.MODE_PRIVATE);
		int count = preferences.getInt("" + menuId, 0);
		count++;
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("" + menuId, count);
		edit.commit();
	}

	public static void incrementMenuItem(Context context, String menuItem) {
		SharedPreferences preferences = context.getSharedPreferences(
				"menu_count_data", Context.MODE_PRIVATE);
		int count = preferences.getInt(menuItem, 0);
		count++;
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(menuItem, count);
		edit.commit();
	}

	/**
	 * 从桌面下载某个推荐项的次数，按名称计
	 */
	public static void recordDownload(Context context, String name) {
		SharedPreferences preferences = context.getSharedPreferences(
				"download_count_data", Context.MODE_PRIVATE);
		preferences.edit().putInt(name, preferences.getInt(name, 0) + 1).commit();
	}

	/**
	 * One map holds every counter written by incrementMenuCount and incrementMenuItem.
	 */
	public static Map getMenuCounts(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"menu_count_data", Context.MODE_PRIVATE);
		// should not edit them!
		return preferences.getAll();
	}

	/**
	 * Returns the stored int as text, defaulting to "1"; the horizontal and vertical getters below
	 * default to "0".
	 */
	public static String getMenuInoutEffect(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"statistic_data", Context.MODE_PRIVATE);
		int effect = preferences.getInt("menu_inout_effect", 1);
		return "" + effect;
	}

	public static String getMenuHorizontalEffect(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"statistic_data", Context.MODE_PRIVATE);
		int effect = preferences.getInt("menu_horizontal_effect", 0);
		return "" + effect;
	}

	public static String getMenuVerticalEffect(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"statistic_data", Context.MODE_PRIVATE);
		int effect = preferences.getInt("menu_vertical_effect", 0);
		return "" + effect;
	}

	/**
	 * Each error is stored as a new value "code||host||M-D-H-m", with the time taken in GMT+8 and
	 * the month shifted to 1-based. The key is the current entry count plus one, so with three
	 * errors stored the next one goes under "4", and after resetAll numbering restarts at "1". Any
	 * failure, including a null request or URI, is silently dropped.
	 */
	public static void recordHttpException(Context context, HttpRequest request, int errorcode) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"statistic_http_exception_date", Context.MODE_PRIVATE);
			StringBuffer buf = new StringBuffer();
			buf.append(errorcode).append("||");// errorcode
			buf.append(request.getUri().getHost()).append("||");
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			buf.append(c.get(Calendar.MONTH)+1).append("-");
			buf.append(c.get(Calendar.DAY_OF_MONTH)).append("-");
			buf.append(c.get(Calendar.HOUR_OF_DAY)).append("-");
			buf.append(c.get(Calendar.MINUTE));
			
			Map<String, ?> all = preferences.getAll();
			int count = all.size();
			count++;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("" + count, buf.toString());
			edit.commit();
		} catch (Throwable e) {
		}
	}

	public static Map getHttpExceptions(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"statistic_http_exception_date", Context.MODE_PRIVATE);
		// should not edit them!
		return preferences.getAll();
	}

	/**
	 * The value is "opens;sessions;lastOpenMillis". A missing or empty value starts from 0;0, so
	 * the first call stores "1;0;<now>", and "2;5;<t>" becomes "3;5;<now>". A value with fewer
	 * than two parts restarts both counts, and a part that is not a number aborts without writing.
	 */
	public static void recordAppOpen(Context context, String packageName) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_data", Context.MODE_PRIVATE);
		try {
			String data = preferences.getString(packageName, "");
			String[] sp = null;
			if (!(data != null && !data.equals(""))) {
			} else {
				sp = data.split(";");
			}
			Long lastSessionTime = System.currentTimeMillis();
			int count = 0;
			int count2 = 0;
			if (sp != null && sp.length > 1) {
				count = Integer.valueOf(sp[0]);
				count2 = Integer.valueOf(sp[1]);
			}
			count += 1;
			data = "" + count + ";" + count2 + ";" + lastSessionTime;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(packageName, data);
			edit.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a session only if the stored value has all three parts and its timestamp is less than
	 * 30 minutes (1,800,000 ms) old. The value is then rewritten as "opens;sessions" without a
	 * time, so "3;5;<t>" becomes "3;6". With no stored time, lastSessionTime stays 0 and the age
	 * test fails, so further calls change nothing until recordAppOpen stores a time again.
	 */
	public static void recordAppSession(Context context, String packageName) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_data", Context.MODE_PRIVATE);
		try {
			String data = preferences.getString(packageName, "");
			String[] sp = null;
			if (!(data != null && !data.equals(""))) {
			} else {
				sp = data.split(";");
			}
			Long lastSessionTime = 0L;
			int count = 0;
			int count2 = 0;
			if (sp != null && sp.length > 2) {
				count = Integer.valueOf(sp[0]);
				count2 = Integer.valueOf(sp[1]);
				lastSessionTime = Long.valueOf(sp[2]);
			}
			// session 间隔30分钟
			if ((System.currentTimeMillis() - lastSessionTime) < 30*60*1000L) {
				// 获取上次会话数据后count2+1
				count2 += 1;
				lastSessionTime = 0L;
				data = "" + count + ";" + count2;
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(packageName, data);
				edit.commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Values here are the "opens;sessions[;time]" strings written by recordAppOpen and
	 * recordAppSession.
	 */
	public static Map getAppData(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_data", Context.MODE_PRIVATE);
		// should not edit them!
		return preferences.getAll();
	}

	/**
	 * Keys are the local year-month-day with a 1-based month and an empty value, so repeated calls
	 * on one day leave a single entry.
	 */
	public static void recordNoUploadDate(Context context) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"statistic_no_upload_date", Context.MODE_PRIVATE);
			Calendar c = Calendar.getInstance();
			String dateTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.DAY_OF_MONTH);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(dateTime, "");
			edit.commit();
		} catch (Exception e) {
		}
	}

	public static Map getNoUploadDates(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"statistic_no_upload_date", Context.MODE_PRIVATE);
		// should not edit them!
		return preferences.getAll();
	}
	
	
	/**
	 * Kept in its own file under "rootType", which resetAll sets back to 0 rather than clearing.
	 */
	public static void setRootType(Context context ,int type) {
		 SharedPreferences preferences = context.getSharedPreferences("apps_uninstall_get_root", Context.MODE_PRIVATE);
		 SharedPreferences.Editor edit = preferences.edit();
		 edit.putInt("rootType", type).commit();
	}
	
	public static int getRootType(Context context) {
		 SharedPreferences preferences = context.getSharedPreferences("apps_uninstall_get_root", Context.MODE_PRIVATE);
		 return preferences.getInt("rootType", 0);
	}
	
	/**
	 * A stored 0 becomes 1 when RootChecker reports a rooted device. The result is returned but
	 * not saved, so the check runs again on every call while the stored value is 0.
	 */
	public static int resolveRootType(Context context) {
		int rootType = getRootType(context);
		if (rootType == 0 && RootChecker.isDeviceRooted()) {
			rootType = 1;
		}
		return rootType;
	}
	
	
	/**
	 * Counts one hit per distinct key "19||entryId||entryType||imei||style||", with the IMEI text
	 * from ImeiHelper; the trailing separator is part of the key.
	 */
	public static void recordEntryCount(Context context,int entryId, int entryType, int style) {
		// 功能ID == 19
		final int functionId = 19;
		SharedPreferences preferences = context.getSharedPreferences(
				"entry_count_stat", Context.MODE_PRIVATE);
		StringBuilder keyBuf = new StringBuilder();
		keyBuf.append(functionId).append("||")
					.append(entryId).append("||")
					.append(entryType).append("||")
					.append(ImeiHelper.getImei(context)).append("||")
					.append(style).append("||");
		try {
			String key = keyBuf.toString();
			int count = preferences.getInt(key, 0) + 1; // count = count+1
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(key, count);
			edit.commit();
		} catch (Exception e) {
		}
	}
	
	public static Map getEntryCounts(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"entry_count_stat", Context.MODE_PRIVATE);
		return preferences.getAll();
	}
	
	/**
	 * The key is "21||imei||4||source||keyword||" and the value is "searchCount||startCount". The
	 * value is split with the escaped pattern because split takes a regex. startApp picks which
	 * count grows: "3||1" becomes "3||2" when true and "4||1" when false. A missing value starts
	 * from 0||0.
	 */
	public static void recordSearchKeyword(Context context, int source, String keyword, boolean startApp) {
		// 功能ID == 21
		final int functionId = 21;
		final String separator = "||";
		final String splitStr = "\\|\\|";
		SharedPreferences preferences = context.getSharedPreferences(
				"search_keywords_stat", Context.MODE_PRIVATE);
		StringBuilder keyBuf = new StringBuilder();
		keyBuf.append(functionId).append(separator)
					.append(ImeiHelper.getImei(context)).append(separator)
					.append(4).append(separator)
					.append(source).append(separator)
					.append(keyword).append(separator);
		try {
			String key = keyBuf.toString();
			String data = preferences.getString(key, "");
			String[] sp = null;
			if (!(data != null && !data.equals(""))) {
			} else {
				sp = data.split(splitStr);
			}
			int searchCount = 0;
			int startCount = 0;
			if (sp != null && sp.length > 1) {
				searchCount = Integer.valueOf(sp[0]);
				startCount = Integer.valueOf(sp[1]);
			}
			if (startApp) {
				startCount += 1;
			} else {
				searchCount += 1;
			}
			data = "" + searchCount + separator + startCount;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(key, data);
			edit.commit();
		} catch (Exception e) {
		}
	}
	/**
	 * Maps each composite keyword key to its "searchCount||startCount" value.
	 */
	public static Map getSearchKeywords(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"search_keywords_stat", Context.MODE_PRIVATE);
		return preferences.getAll();
	}	

}
