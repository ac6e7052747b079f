package com.evrotia.ggheart.appgame.base.netlog;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns an "apps" array of the app-center protocol into RecommendedApp beans, in the fields that
 * the must-have grid, the search results and the detail page read: appid (as text) into
 * packageName, pkgname into description, name into title, icon into iconUrl, size (text) into
 * detailUrl, grade (0 to 10) into fileSize, version into screenshotUrl, downurl into updateTime
 * and downloadUrl, price into summary, action (1 detail page, the default, 2 download, 3 web
 * page) into versionCode. Entries that are not objects are skipped.
 */
public class AppListParser {

	public static ArrayList parse(JSONArray apps) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject o = apps.optJSONObject(i);
			if (o == null) {
				continue;
			}
			RecommendedApp app = new RecommendedApp();
			app.appId = o.optInt("appid");
			app.packageName = String.valueOf(app.appId);
			app.description = o.optString("pkgname");
			app.title = o.optString("name");
			app.appName = app.title;
			app.iconUrl = o.optString("icon");
			app.detailUrl = o.optString("size");
			app.fileSize = o.optInt("grade");
			app.screenshotUrl = o.optString("version");
			app.updateTime = o.optString("downurl");
			app.downloadUrl = app.updateTime;
			app.summary = o.optString("price");
			app.versionCode = o.optInt("action", 1);
			app.selected = o.optInt("selected", 1) == 1;
			list.add(app);
		}
		return list;
	}
}
