package com.evrotia.ggheart.apps.appmanagement.loader;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo2;
import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the old manager's recommended apps from the app-center server: POST
 * {server}/recommendedapp/recommend.do with {phead}; the reply's "groups" [{name, type, apps[]}]
 * become AppInfo2 groups whose items are RecommendedAppBean (appid, pkgname, name, size, summary,
 * icon, url, downurl, downtype, versioncode, typeid, adtype).
 */
public class AppListLoader {
	private final Context context;

	public AppListLoader(Context context) {
		this.context = context;
	}

	/** The groups, or null when they can't be loaded. */
	public ArrayList load() {
		try {
			JSONObject reply = AppCacheCleaner.post(context, "/recommendedapp/recommend.do",
					new JSONObject());
			if (reply == null) {
				return null;
			}
			JSONArray groups = reply.getJSONArray("groups");
			ArrayList result = new ArrayList();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				AppInfo2 group = new AppInfo2();
				group.name = g.optString("name");
				// The list's group header shows packageName as the group's title.
				group.packageName = group.name;
				group.type = g.optInt("type");
				group.items = new ArrayList();
				JSONArray apps = g.optJSONArray("apps");
				for (int j = 0; apps != null && j < apps.length(); j++) {
					JSONObject a = apps.getJSONObject(j);
					RecommendedAppBean bean = new RecommendedAppBean();
					bean.appId = a.optString("appid", "0");
					bean.packageName = a.optString("pkgname");
					bean.appName = a.optString("name");
					bean.appSize = a.optString("size");
					bean.summary = a.optString("summary");
					bean.iconUrl = a.optString("icon");
					bean.url = a.optString("url");
					bean.downloadUrl = a.optString("downurl");
					bean.downloadType = a.optInt("downtype", 1);
					bean.versionCode = a.optString("versioncode", "0");
					bean.typeId = a.optString("typeid");
					bean.adType = a.optInt("adtype");
					bean.type = group.type;
					bean.tag = group.name;
					group.items.add(bean);
				}
				group.size = group.items.size();
				result.add(group);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
