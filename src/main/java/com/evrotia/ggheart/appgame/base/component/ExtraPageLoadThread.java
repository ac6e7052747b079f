/*
 * Background thread that fetches the owner's next page with AppLoader and reports to the owner's
 * handler. It sends 2001 before loading, then 2004 with the apps plus 2002 on the last page, or
 * 2003 on failure. pageCount and currentPage are written from this thread before the messages are
 * sent. Cancellation is a lock-guarded flag checked once after the fetch, so a cancelled thread
 * still fetches but sends nothing after 2001.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.List;

/**
 * <br>类描述:页面加载线程
 */
class ExtraPageLoadThread extends Thread
{
    final ExtraContainer owner;

    /**
	 * 取消
	 */
	private boolean cancelled = false;
	
	/**
	 * 锁
	 */
	private Object lock = new Object();
	
	ExtraPageLoadThread(ExtraContainer owner)
	{
	    super ();
	    this.owner = owner;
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
        owner.handler.obtainMessage(2001).sendToTarget();
	    List<AppListResult> result = null;
		int[] typeIds = { owner.typeId };
		if (owner.selectedIndex == 71201 || owner.selectedIndex == 71202)
		{
			// Requests page currentPage + 1, with typeId as the only type; for example,
			// currentPage 2 asks for page 3.
			result = AppLoader.loadApps(owner.getContext(), owner.selectedIndex, typeIds, -1, owner.currentPage + 1);
		}
		else
		{
			// Any other selectedIndex skips the fetch and leaves result null, which leads to 2003
			// unless the thread was cancelled.
			Log.e("ExtraContainer", "LoadNextPage bad entrance = " + owner.selectedIndex);
		}

		if (!isCancelled())
		{
		    // Success needs exactly one non-null result with a non-null apps list. An empty apps
		    // list still goes out as 2004.
		    if (result != null && result.size() == 1 && result.get(0) != null && 
						result.get(0).apps != null)
		    {
			    AppListResult temp = result.get(0);
			    owner.pageCount = temp.pageCount;
			    owner.currentPage = temp.pageId;
				List<AppInfo2> list = (List<AppInfo2>)temp.apps;
                owner.handler.obtainMessage(2004, list).sendToTarget();
				if (owner.currentPage >= owner.pageCount)
				{
                    //已经获取全部数据
                    owner.handler.obtainMessage(2002).sendToTarget();
				}
				// Setting the flag after reporting makes isCancelled return true once the thread
				// has finished.
				cancel();
			}
			else
			{
                owner.handler.obtainMessage(2003).sendToTarget();
                cancel();
			}
		}
	}
};
