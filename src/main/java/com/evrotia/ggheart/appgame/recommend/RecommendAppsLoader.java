/*
 * Fetches the recommended app list for apps (category 0) or games (any other category) from the
 * server, falling back to a local JSON cache file. loadRecommendedApps posts a JSON body with the
 * protocol header, a must flag and the last saved mark for that category. When the reply reports
 * new apps, it stores the new mark in preferences, writes the apps array to the cache file and
 * parses it; otherwise it parses the cached file. The singleton keeps the Context from the latest
 * getInstance call and the typeId from the last successful reply.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.content.Context;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.appcenter.util.AppCenterIo;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.netlog.AppListParser;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageConfig;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装机必备推荐订阅应用加载器
 * 
 */
public class RecommendAppsLoader {
	// 装机必备应用缓存标记 
	private final String appKitsMark = "appkits_mark"; // 应用装机必备的应用订阅标记 
	private final String gameKitsMark = "gamekits_mark"; // 游戏装机必备的应用订阅标记
	private static RecommendAppsLoader instance;
	private static boolean initialized = false; // 是否初始化
	private static Context context = null; // 访问Context
	// 数据类别
	private int category = -1;
	// 装机必备类型ID
	private int typeId = 0;
	// 协议版本号 
	private final String version = "1.4";

	/**
	 * Protected so callers go through getInstance for the shared instance.
	 */
	protected RecommendAppsLoader() {
	}

	/**
	 * get the instance of RecommendAppsLoader
	 * @param context
	 * @return RecommendAppsLoader
	 */
	public static synchronized RecommendAppsLoader getInstance(Context context) {
		if (instance == null) {
			instance = new RecommendAppsLoader();
		}
		// The static Context is replaced on every call, so later requests use the Context passed
		// most recently.
		RecommendAppsLoader.context = context;
		return instance;
	}
	
	/**
	 * request the json result from the server, and parse 
	 * it to arraylist.
	 * @return the arraylist to hold the recommendedApps
	 */
	@SuppressWarnings("unchecked")
	public ArrayList loadRecommendedApps(int category) {
		ArrayList list = null;
		this.category = category;
		boolean hasNew = false;
		String urlStr = buildUrl(category);
		try {
			JSONObject resultJson = new JSONObject();
			resultJson.put("phead", AppCenterHeader.getPhead(context, version));
			// must is 1 when no cache file exists for this category and 0 when one does.
			boolean hasCache = FileUtil.isFileExist(getLocalCachePath(this.category))
				? true : false;
			resultJson.put("must", hasCache ?	0 : 1);
			String mark = "";
			if (this.category == 0) {
				mark = AppCacheCleaner.getPreference(context, appKitsMark);
			} else {
				mark = AppCacheCleaner.getPreference(context, gameKitsMark);
			}
			resultJson.put("mark", mark);
			String body = resultJson.toString();
			
			// retried is a static flag on AppCacheCleaner that is set to true here; while it is
			// true, a null first stream returns null at once with no second attempt.
			boolean tryParseJsonFailed = AppCacheCleaner.retried;
			InputStream ins = AppCacheCleaner.requestStream(body, urlStr);
			if (ins == null) {
				if (!tryParseJsonFailed) {
					AppCacheCleaner.retried = true;
					// A fresh URL is built so the retry carries a new random rd value.
					urlStr = buildUrl(category);
					ins = AppCacheCleaner.requestStream(body, urlStr);
				}
				if (ins == null) {
					// list is still null here, so a failed network read returns null.
					return list;
				}
			}
			resultJson = AppCacheCleaner.parseJson(ins, true);
			if (resultJson != null) {
				JSONObject result = resultJson.getJSONObject("result");
				if (result.getInt("status") == MessageConfig.RESULT_OK) {
					// typeId is updated on every reply with OK status, even when hasnew is 0.
					typeId = resultJson.getInt("typeid");
					// 是否有新的应用
					hasNew = resultJson.getInt("hasnew") == 1;
					// When hasnew is 1, the reply's mark replaces the stored one and the apps
					// array is cached before parsing, so a later call that gets hasnew 0 can read
					// it back.
					if (hasNew) {
						mark = resultJson.getString("mark");
						if (this.category == 0) {
							AppCacheCleaner.setPreference(context, appKitsMark, mark);
						} else {
							AppCacheCleaner.setPreference(context, gameKitsMark, mark);
						}
						// 新的应用数据 
						JSONArray apps = resultJson.getJSONArray("apps");
						saveAppsCache(apps, this.category);
						list = AppListParser.parse(apps);
					} else if (FileUtil.isFileExist(getLocalCachePath(this.category))) {
						// 无新App,获取本地缓存数据
						String content = AppCenterIo.readFile(getLocalCachePath(this.category));
						// The cached text is the apps array written by saveAppsCache; with hasnew
						// 0 and no cache file, list stays null.
						list = AppListParser.parse(new JSONArray(content));
					}
				}
			}
		} catch (JSONException e) {
			// Any exception is logged and null is returned, because list is assigned only as the
			// last step of each branch.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return list;
	}
	
	/**
	 * 生产分类请求地址
	 * 
	 * @param type
	 *            应用类型 0: 应用, 1:游戏
	 * @return 请求地址
	 */
	private String buildUrl(int type) {
		String urlStr = "";
		// Each URL gets an rd query value from a Random seeded with the current time.
		Random random = new Random(new Date().getTime());
		// Only type 0 uses the app path; every other type uses the game path.
		if (type == 0) {
			// 应用地址
			urlStr = AppCacheCleaner.getServerUrl(context) + "/recommendedapp/zhuangji.do?rd="
					+ random.nextLong();
		} else {
			// 游戏装机必备地址
			urlStr = AppCacheCleaner.getServerUrl(context) + "/gamecenter/zhuangji.do?&rd="
					+ random.nextLong();
		}
		return urlStr;
	}
	
	/**
	 * 保存装机必备数据到本地缓存文件
	 * @param appList 应用数据
	 * @param category 数据类别 0: 应用, 1:游戏
	 */
	private void saveAppsCache(JSONArray appList, int category) {
		JSONObject all = null;
		try {
			all = new JSONObject();
			String filename = null;
			// Category 0 writes to yjzjDir and 1 to yjwjDir, the same paths getLocalCachePath
			// returns for those values.
			if (category == 0) {
				filename = StoragePaths.yjzjDir;
			} else if (category == 1) {
				filename = StoragePaths.yjwjDir;
			}
			FileUtil.writeBytes(appList.toString().getBytes("UTF-8"), filename );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 获取本地保存装机必备数据的路径
	 */
	private String getLocalCachePath(int category) {
		// Any category other than 0 maps to the game cache path.
		return category == 0 
			? StoragePaths.yjzjDir: StoragePaths.yjwjDir;
	}
	
	/**
	 * 获取装机必备类型ID
	 */
	public int getTypeId() {
		// Stays 0 until a reply with OK status has been parsed.
		return typeId;
	}
}
