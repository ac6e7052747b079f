package com.evrotia.ggheart.appgame;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the app-center stand-in (stubs/appcenterserver) on 127.0.0.1 with a catalogue, and points
 * the app's server setting at it.
 */
public class AppCenterServer extends appcenterserver.AppCenterServer {
	public AppCenterServer(Context context, JSONObject catalogue) throws Exception {
		super(catalogue);
		AppCacheCleaner.setPreference(context, AppCacheCleaner.KEY_SERVER, getUrl());
	}

	/** A catalogue app; group is the list it is in, game 1 for games, kit 1 on the must-have list. */
	public static JSONObject app(int id, String pkg, String name, int group, int game, int kit)
			throws Exception {
		return new JSONObject().put("appid", id).put("pkgname", pkg).put("name", name)
				.put("group", group).put("game", game).put("kit", kit).put("grade", 6)
				.put("size", "1.2MB").put("version", "1.0").put("downurl", "http://127.0.0.1:1/" + pkg + ".apk");
	}

	public static JSONObject catalogue(JSONArray apps, JSONArray tabs) throws Exception {
		return new JSONObject().put("apps", apps).put("tabs", tabs);
	}
}
