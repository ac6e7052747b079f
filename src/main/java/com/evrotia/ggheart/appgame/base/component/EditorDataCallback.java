/*
 * Turns load results into messages on the owning container's handler, so list changes happen on
 * that handler's thread. Only results whose what equals NewExtraPageLoader.RESULT_PAGE are acted
 * on. The owner's page counters are written before the messages are sent.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;

import java.util.List;

/**
 * 请求数据的回调
 * 
 */
class EditorDataCallback implements LoadCallback
{
	final EditorFavoriteContainer owner;
    
    EditorDataCallback(EditorFavoriteContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int what, int arg, Object data)
	{
		if (what == NewExtraPageLoader.RESULT_PAGE)
		{
			// A null or non-AppListResult payload sends 2003, the same message an empty page
			// sends.
			if (data == null || !(data instanceof AppListResult))
			{
				owner.handler.obtainMessage(2003).sendToTarget();
			}
			else
			{
				AppListResult temp = (AppListResult)data;
				if (temp.apps != null && temp.apps.size() != 0)
				{
					owner.pageCount = temp.pageCount;
					owner.currentPage = temp.pageId;
					List<AppInfo2> list = (List<AppInfo2>) temp.apps;
					owner.handler.obtainMessage(2004, list)
							.sendToTarget();
					// Example: pageCount 5 and pageId 5 send 2002 after 2004, marking the last
					// page, while pageId 3 sends only 2004.
					if (owner.currentPage >= owner.pageCount)
					{
						// 已经获取全部数据
						owner.handler.obtainMessage(2002)
								.sendToTarget();
					}
				}
				else
				{
					owner.handler.obtainMessage(2003).sendToTarget();
				}
			}
		}
	}
}
