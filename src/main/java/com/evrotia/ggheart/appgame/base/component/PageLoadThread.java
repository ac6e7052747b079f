/*
 * Worker thread started by ExtraPageLoader that loads one page with AppLoader. It passes the
 * AppListResult, or null on failure, to the loader's notifyResult under RESULT_WHAT with arg
 * Integer.MAX_VALUE. Cancellation is a flag guarded by lock and checked only after the fetch, so a
 * cancelled thread reports nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.List;

/**
 * <br>类描述:页面加载线程
 */
class PageLoadThread extends Thread
{
    final ExtraPageLoader owner;
	/**
	 * 类型ID
	 */
	private int typeId;
	/**
	 * 页面
	 */
	private int page;
	
	/**
	 * 取消
	 */
	private boolean cancelled = false;
	
	/**
	 * 锁
	 */
	private Object lock = new Object();
	
	public PageLoadThread(final ExtraPageLoader p, int typeId, int page)
	{
	    super ();
	    owner = p;
		this.typeId = typeId;
		this.page = page;
	}
	
	/**
	 * <br>功能简述:取消页面加载线程
	 */
	public void cancel()
	{
		synchronized (lock)
		{
			cancelled = true;
		}
	}
	
	/**
	 * <br>功能简述:判断是否已经取消
	 */
	public boolean isCancelled()
	{
		synchronized (lock)
		{
			return cancelled;
		}
	}
	
	@Override
	public void run()
	{
	    List<AppListResult> result = null;
		int[] typeIds = { typeId };
		// entrance is read from the loader when the thread runs, not when it is created.
		if (owner.entrance == 71201 || owner.entrance == 71202)
		{
			// page + 1 is requested, so a thread built with page 0 fetches page 1.
			result = AppLoader.loadApps(owner.context, owner.entrance, typeIds, -1, page + 1);
		}
		else
		{
			Log.e("ExtraContainer", "LoadNextPage bad entrance = " + owner.entrance);
		}

		if (!isCancelled())
		{
		    // Anything but exactly one non-null entry with a non-null apps list is reported as
		    // null.
		    if (result != null && result.size() == 1 && result.get(0) != null && 
						result.get(0).apps != null)
		    {
			    AppListResult arr = result.get(0);
				owner.notifyResult(ExtraPageLoader.RESULT_WHAT, Integer.MAX_VALUE, arr);
				cancel();
			}
			else
			{
				owner.notifyResult(ExtraPageLoader.RESULT_WHAT, Integer.MAX_VALUE, null);
				cancel();
			}
		}
	}
};
