package com.evrotia.ggheart.appgame.base.netlog;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns an "appdatas" or "apps" array of the app-center protocol into AppInfo2 beans. Keys:
 * appid, name, pkgname, icon, url, downurl, summary, sizetext, versioncode, grade, cellsize (the
 * featured cell: 5 half, 6 whole, the default), type, price, action and actionurl.
 */
public class AppDataParser {

	public static ArrayList parseAppList(int typeId, JSONArray array) {
		ArrayList list = new ArrayList();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parseApp(typeId, o));
			}
		}
		return list;
	}

	public static AppInfo2 parseApp(int typeId, JSONObject o) {
		AppInfo2 info = new AppInfo2();
		info.appId = o.optInt("appid");
		info.url = o.optString("url");
		info.icon = o.optString("icon");
		// The widget rows read the icon url from appTitle (view type 1) and detail.desc (type 2).
		info.appTitle = info.icon;
		info.desc = o.optString("summary");
		// size is the open action (4 detail page, 2 download, 3 web page), name its address.
		info.size = o.optInt("action", 4);
		info.name = o.optString("actionurl");
		info.versionCode = o.optInt("versioncode");
		info.score = o.optInt("cellsize", 6);
		info.detail.appId = info.appId;
		info.detail.id = String.valueOf(info.appId);
		info.detail.detailId = String.valueOf(info.appId);
		info.detail.name = o.optString("name");
		info.detail.title = info.detail.name;
		info.detail.packageName = o.optString("pkgname");
		info.detail.iconUrl = info.icon;
		info.detail.desc = info.icon;
		info.detail.url = info.url;
		info.detail.downloadUrl = o.optString("downurl");
		info.detail.summary = info.desc;
		info.detail.introduction = info.desc;
		info.detail.versionCode = info.versionCode;
		info.detail.size = o.optString("sizetext", "");
		info.detail.sizeText = info.detail.size;
		info.detail.grade = o.optInt("grade");
		info.detail.rating = info.detail.grade;
		info.detail.type = o.optInt("type");
		info.detail.price = o.optInt("price");
		info.detail.tag = String.valueOf(typeId);
		info.detail.cacheKey = info.detail.tag;
		info.detail.cachePath = info.detail.tag;
		info.detail.statId = info.detail.tag;
		return info;
	}
}
