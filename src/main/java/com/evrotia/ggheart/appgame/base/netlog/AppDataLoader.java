package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads an app's detail page: POST {server}/recommendedapp/detail.do with {phead, type (100 app
 * center, 101 game center), appid, pkgname}; the reply's "app" object has the AppBean's field
 * names as keys, "screenshots" a list of paths under screenshotUrlPrefix and "recommendedApps"
 * objects as in the must-have list.
 */
public class AppDataLoader {

	/** The detail, or null when it can't be loaded. */
	public static AppBean loadAppInfo(Context context, int type, int appId, String packageName) {
		try {
			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("appid", appId);
			body.put("pkgname", packageName);
			JSONObject reply = AppCacheCleaner.post(context, "/recommendedapp/detail.do", body);
			if (reply == null) {
				return null;
			}
			JSONObject o = reply.getJSONObject("app");
			AppBean bean = new AppBean();
			bean.id = o.optInt("id");
			bean.appId = o.optInt("appId", appId);
			bean.appName = o.optString("appName");
			bean.packageName = o.optString("packageName", packageName);
			bean.version = o.optString("version");
			bean.versionName = o.optString("versionName");
			bean.versionCode = o.optString("versionCode", "0");
			bean.author = o.optString("author");
			bean.description = o.optString("description");
			bean.updateContent = o.optString("updateContent");
			bean.updateTime = o.optString("updateTime");
			bean.fileSize = o.optString("fileSize");
			bean.downloadCount = o.optString("downloadCount");
			bean.downloadUrl = o.optString("downloadUrl");
			bean.downloadLabel = o.optString("downloadLabel");
			bean.chooseDownload = o.optBoolean("chooseDownload");
			bean.rating = o.optInt("rating");
			bean.iconUrl = o.optString("iconUrl");
			bean.host = o.optString("host");
			bean.screenshotUrlPrefix = o.optString("screenshotUrlPrefix");
			bean.screenshots = strings(o.optJSONArray("screenshots"));
			bean.imageIds = strings(o.optJSONArray("imageIds"));
			JSONArray recommended = o.optJSONArray("recommendedApps");
			bean.recommendedApps = recommended != null ? AppListParser.parse(recommended)
					: new ArrayList();
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static ArrayList strings(JSONArray array) {
		ArrayList list = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}
}
