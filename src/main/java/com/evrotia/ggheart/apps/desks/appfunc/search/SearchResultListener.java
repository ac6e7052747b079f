package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * 搜索结果监听器
 */
public abstract class SearchResultListener
{
	/**
	 * whichList values sent by FuncSearchManager are 256 and 257 for app and store history, 512
	 * for app results and 513 for store results. onProgress and onData do nothing unless
	 * overridden.
	 */
	private final Context context;
	private final Handler handler;

	/**
	 * App results arrive with targetPage -1. History sent with needRefresh false always carries
	 * null items.
	 */
	public SearchResultListener(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 加载通知
	 * 
	 * @param mStart
	 *            true：开始加载；false：加载结束
	 */
	public abstract void onLoading(boolean mStart);

	/**
	 * 搜索历史通知
	 * 
	 * @param results
	 *            搜索结果列表
	 * @param whichList
	 *            决定在哪个list中显示
	 * @param needRefresh
	 *            参数示意是否去改变数据源
	 */
	public abstract void onHistory(List results, int whichList, boolean needRefresh);

	/**
	 * 进度通知
	 * 
	 * @param keys
	 *            搜索的字符串
	 * @param whichList
	 *            决定在哪个list中显示
	 * @param totalPage
	 *            总页数
	 */
	public void onProgress(String keys, int whichList, int totalPage)
	{
	}

	/**
	 * 搜索结果通知
	 * 
	 * @param keys
	 *            搜索的字符串
	 * @param results
	 *            搜索结果列表
	 * @param whichList
	 *            决定在哪个list中显示
	 * @param searchNum
	 *            搜索结果总数
	 * @param targetPage
	 *            对应哪页数据
	 */
	public abstract void onResults(String keys, List results, int whichList, int searchNum,
			int targetPage);

	/**
	 * 数据通知
	 * 
	 * @param keys
	 *            搜索的字符串
	 * @param data
	 *            Object对象
	 * @param whichList
	 *            决定在哪个list中显示
	 */
	public void onData(String keys, Object data, int whichList)
	{
	}

	/**
	 * 无结果、搜索失败通知
	 * 
	 * @param keys
	 *            搜索的字符串
	 * @param whichList
	 *            决定在哪个list中显示
	 */
	public abstract void onState(String keys, int whichList);

}
