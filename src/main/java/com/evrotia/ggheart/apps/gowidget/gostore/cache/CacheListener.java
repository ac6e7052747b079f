package com.evrotia.ggheart.apps.gowidget.gostore.cache;

/**
 * 
 * 缓存监听器
 * 
 */
public interface CacheListener {

	/**
	 * 数据更新回调
	 * 
	 */
	public void onCacheChanged();

}
