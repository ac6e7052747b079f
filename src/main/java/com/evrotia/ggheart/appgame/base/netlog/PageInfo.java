package com.evrotia.ggheart.appgame.base.netlog;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pages of one search: POST {server}/recommendedapp/search.do with {phead, type (100 apps,
 * 101 games), keyword, sort, pagesize code, pageid}; the reply gives {result, pageid, pages,
 * total, sourceid, apps[]} with apps as in the must-have list.
 */
public class PageInfo {
	/** The last page loaded, -1 before the first. */
	public int pageIndex = -1;
	public int pageCount = 0;
	public int totalCount = 0;
	public int sourceId = 0;

	/** The apps (RecommendedApp) of the page, or null when it can't be loaded. */
	public ArrayList fetchApps(Context context, int type, String keyword, int sort, int size,
			int page) {
		try {
			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("keyword", keyword);
			body.put("sort", sort);
			body.put("size", size);
			body.put("pageid", page);
			JSONObject reply = AppCacheCleaner.post(context, "/recommendedapp/search.do", body);
			if (reply == null) {
				return null;
			}
			pageIndex = reply.optInt("pageid", page);
			pageCount = reply.optInt("pages", page);
			totalCount = reply.optInt("total");
			sourceId = reply.optInt("sourceid");
			return AppListParser.parse(reply.getJSONArray("apps"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
