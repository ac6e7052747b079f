package com.evrotia.ggheart.apps.gowidget.gostore.cache.source;

import android.content.Context;

import com.sytadex.utils.net.request.HttpRequest;

/**
 * 界面缓存数据处理类
 * 
 */

public interface ViewDataSource {

	/**
	 * 异步加载数据
	 * 
	 */
	public void loadDataAsync(Context context, String path, HttpRequest request, Object data);

	/**
	 * 同步加载数据
	 */
	public Object loadData(Context context, String path, HttpRequest request);

	/**
	 * 网络更新并缓存数据
	 */
	public void refresh(Context context);

}
