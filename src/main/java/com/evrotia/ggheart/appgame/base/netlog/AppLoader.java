/*
 * Builds group.do request bodies and turns the reply's groups array into AppListResult objects,
 * one per group, in reply order. The public entry points differ only in which fields they fill.
 * loadGroup and loadGroups ask by tab and group ids, with entrance 0 and access -1. loadApps asks
 * by entrance, type ids and access, with tabid -1. All of them go through request, which posts via
 * AppCacheCleaner and hands each group to parseGroup. parseGroup passes the group id to
 * AppDataParser as each app's typeId.
 */
package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads tab groups and pages of apps from the app-center server:
 * POST {server}/recommendedapp/group.do with {phead, entrance, tabid, groupids[], typeids[],
 * access, pageid}; the gzip reply {result, groups[{groupid, viewtype, pageid, pages, apps[],
 * banners[]}]} gives one AppListResult per group.
 */
public class AppLoader {

	/** One group's first or later page, or null when it can't be loaded. */
	public static AppListResult loadGroup(int tabId, int groupId, int page) {
		// The context comes from TabController's component manager, so no context parameter is
		// needed. Because the result must be a one-element list, a reply with zero groups or with
		// several groups yields null.
		Context context = TabController.componentManager.getContext();
		List results = request(context, 0, tabId, new int[] { groupId }, null, -1, page);
		return results != null && results.size() == 1 ? (AppListResult) results.get(0) : null;
	}

	public static List loadGroups(Context context, int tabId, int[] groupIds) {
		return request(context, 0, tabId, groupIds, null, -1, 1);
	}

	public static List loadApps(Context context, int entrance, int[] typeIds, int access, int page) {
		return request(context, entrance, -1, null, typeIds, access, page);
	}

	/**
	 * A null reply gives null, and so does any exception while building, posting or parsing. A
	 * reply without a groups array throws inside getJSONArray and therefore also ends in null.
	 */
	private static List request(Context context, int entrance, int tabId, int[] groupIds,
			int[] typeIds, int access, int page) {
		try {
			JSONObject body = new JSONObject();
			body.put("entrance", entrance);
			body.put("tabid", tabId);
			body.put("groupids", toArray(groupIds));
			body.put("typeids", toArray(typeIds));
			body.put("access", access);
			body.put("pageid", page);
			JSONObject reply = AppCacheCleaner.post(context, "/recommendedapp/group.do", body);
			if (reply == null) {
				return null;
			}
			JSONArray groups = reply.getJSONArray("groups");
			List results = new ArrayList();
			for (int i = 0; i < groups.length(); i++) {
				results.add(parseGroup(groups.getJSONObject(i)));
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Missing pageid or pages default to 1, so a one-page group needs no paging keys. apps and
	 * banners keep whatever AppListResult starts with when their arrays are absent. Banner keys
	 * land in differently named fields, e.g. isdefault goes into count and selicon into url.
	 */
	static AppListResult parseGroup(JSONObject g) {
		AppListResult result = new AppListResult();
		result.groupId = g.optInt("groupid");
		result.viewType = g.optInt("viewtype");
		result.pageId = g.optInt("pageid", 1);
		result.pageCount = g.optInt("pages", 1);
		result.resultCode = 0;
		JSONArray apps = g.optJSONArray("apps");
		if (apps != null) {
			result.apps = AppDataParser.parseAppList(result.groupId, apps);
		}
		JSONArray banners = g.optJSONArray("banners");
		if (banners != null) {
			result.banners = new ArrayList();
			for (int i = 0; i < banners.length(); i++) {
				JSONObject b = banners.optJSONObject(i);
				if (b == null) {
					continue;
				}
				AppSortItem item = new AppSortItem();
				item.groupId = b.optInt("groupid");
				item.groupName = b.optString("name");
				item.rank = b.optInt("rank");
				item.count = b.optInt("isdefault");
				item.label = b.optString("label");
				item.level = b.optInt("level");
				item.iconPath = b.optString("icon");
				item.url = b.optString("selicon");
				item.description = b.optString("desc");
				result.banners.add(item);
			}
		}
		return result;
	}

	/**
	 * A null array becomes an empty JSON array, so groupids and typeids are always sent; e.g.
	 * loadApps sends groupids as [].
	 */
	private static JSONArray toArray(int[] values) {
		JSONArray array = new JSONArray();
		if (values != null) {
			for (int v : values) {
				array.put(v);
			}
		}
		return array;
	}
}
