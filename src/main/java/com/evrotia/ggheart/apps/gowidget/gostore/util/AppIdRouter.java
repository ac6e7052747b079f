/*
 * Each public recording method passes its event name and values to record, which appends one line
 * to a single preference string. Several wrappers share one event name. dispatch also stores the
 * entry id on its own, and getAppId and getRecordHeader read it back. clearStatistic removes the
 * lines and clear removes the id, each independently of the other.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;

import java.util.Collection;

/**
 * 商店统计: records the store's user events (entries, clicks, downloads) as lines
 * "event||value||value" in the store's statistics preferences, and the entry (app id) through
 * which the store was opened. The store widgets read and clear the lines. Callers pass the values
 * of each event in their own order; the Context among them is the one used.
 */
public class AppIdRouter {
	private static final String PREFS = "gostore_statistics";
	private static final String KEY_RECORDS = "records";
	private static final String KEY_APP_ID = "app_id";

	/**
	 * Returns the first Context among the values, preferring its application context. With no
	 * Context, record writes nothing.
	 */
	private static Context findContext(Object[] values) {
		for (Object value : values) {
			if (value instanceof Context) {
				return ((Context) value).getApplicationContext() != null
						? ((Context) value).getApplicationContext() : (Context) value;
			}
		}
		return null;
	}

	/**
	 * A detail info becomes reviewCount:summary and a detail bean becomes id:package, so id 42
	 * with package com.a gives "42:com.a". A collection becomes its size, and anything else goes
	 * through String.valueOf, so null becomes "null".
	 */
	private static String describe(Object value) {
		if (value instanceof ItemDetailInfo) {
			ItemDetailInfo info = (ItemDetailInfo) value;
			return info.getReviewCount() + ":" + info.getSummary();
		} else if (value instanceof ItemDetailBean) {
			ItemDetailBean bean = (ItemDetailBean) value;
			return bean.getId() + ":" + bean.getPkgName();
		} else if (value instanceof Collection) {
			return String.valueOf(((Collection) value).size());
		}
		return String.valueOf(value);
	}

	/**
	 * Synchronized so that two threads cannot both read the old string and then each write back
	 * only their own line, which would lose one of them.
	 */
	private static synchronized void record(String event, Object[] values) {
		Context context = findContext(values);
		if (context == null) {
			return;
		}
		StringBuilder line = new StringBuilder(event);
		// Context values are skipped, so recordDownload(ctx, 5, a list of 3) becomes
		// "download||5||3".
		for (Object value : values) {
			if (!(value instanceof Context)) {
				line.append("||").append(describe(value));
			}
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The whole record string is read, extended and written back on every call, so it grows
		// until clearStatistic removes it. commit writes before returning.
		prefs.edit().putString(KEY_RECORDS, prefs.getString(KEY_RECORDS, "") + line + "\n")
				.commit();
	}

	/** The store was opened from entry appId (1 menu, 2 drawer ...). */
	public static void dispatch(Context context, int appId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(KEY_APP_ID, appId).commit();
		record("entry", new Object[] { context, appId });
	}

	public static int getAppId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_APP_ID, 0);
	}

	public static String getRecordHeader(Context context) {
		// With app id 2 and channel "1" the header is "2||1\n". Before any dispatch, or after
		// clear, the id reads 0.
		return getAppId(context) + "||" + NetworkUtil.getChannel(context) + "\n";
	}

	public static String getStatistic(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RECORDS,
				"");
	}

	public static void clearStatistic(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_RECORDS)
				.commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_APP_ID)
				.commit();
	}

	public static void reportError(Context context) {
		record("error", new Object[] { context });
	}

	public static void route(Object... values) {
		record("route", values);
	}

	public static void routeAppId(Object... values) {
		record("route", values);
	}

	public static void routeAppIds(Object... values) {
		record("show", values);
	}

	public static void processItems(Object... values) {
		record("show", values);
	}

	public static void reportClick(Object... values) {
		record("click", values);
	}

	public static void saveClickData(Object... values) {
		record("click", values);
	}

	public static void saveUserData(Object... values) {
		record("user", values);
	}

	public static void recordDownload(Object... values) {
		record("download", values);
	}

	public static void recordEntry(Object... values) {
		record("entry", values);
	}

	public static void saveEntrance(Object... values) {
		record("entry", values);
	}
}
