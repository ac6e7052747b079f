/*
 * Data loader that handles a LOAD_REQUEST, whose info is a Bundle holding typeId and currentPage,
 * by starting a PageLoadThread and returning at once. The thread later delivers the page through
 * notifyResult under RESULT_WHAT. A STOP_REQUEST cancels the latest thread. entrance, set through
 * setEntrance, is read by the thread to choose the request.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;

/**
 * <br>类描述:分页数据载入(用于额外信息)
 */
public class ExtraPageLoader extends BaseDataLoader
{
	/**
	 * 请求
	 */
	public static int LOAD_REQUEST = 1001;
	/**
	 * 停止
	 */
	public static int STOP_REQUEST = 1002;
	/**
	 * 载入数据
	 */
	public static int RESULT_WHAT = 1003;
	
	/**
	 * 页面加载线程
	 */
	private PageLoadThread pageLoader = null;

	int entrance; // 应用入口
	
	public ExtraPageLoader(Context context, LoadCallback callback)
	{
		super(context, callback);
	}
	
	@Override
	protected Object fetchData(int what, Object info)
	{
		if (what == LOAD_REQUEST) // 请求数据
		{
			Bundle temp = (Bundle) info;
			int type = temp.getInt("typeId");
			int page = temp.getInt("currentPage");
			
			// Each request replaces this reference, so a later STOP_REQUEST reaches only the
			// newest thread.
			pageLoader = new PageLoadThread(this, type, page);
			pageLoader.start(); // 线程开始 （载入数据）
		}
		
		else if (what == STOP_REQUEST) //停止请求
		{
			if (pageLoader != null)
			{
				pageLoader.cancel();
			}
		}
		// Results arrive asynchronously through the thread, so this always returns null.
		return null;
	}

	public void setEntrance(int e)
	{
		entrance = e;
	}
}
