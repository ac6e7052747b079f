/*
 * Applies load-state messages to an ExtraContainer on the handler's thread through its list view.
 * Code 2001 shows loading, 2002 removes the footer, 2003 shows a retry footer wired to
 * retryListener, and 2004 appends a page to dataList.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import java.util.List;

/**
 * 额外信息的数据handler
 * 
 */
@SuppressWarnings("rawtypes")
class ExtraMessageHandler extends Handler
{
	final ExtraContainer owner;
    
    ExtraMessageHandler(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
    	{
    		case 2001 :
    			owner.loading = true;
    			owner.listView.showLoading();
    			break;
    		case 2002 :
    			owner.loading = false;
    			owner.listView.removeFooter();
    			break;
    		case 2003 :
    			owner.loading = false;
    			owner.listView.showRetry(owner.retryListener);
    			break;
    		case 2004 :
    			owner.loading = false;
    			Object receiveObj = msg.obj;
				List<AppInfo2> receiver = null;
				if (receiveObj != null)
				{
					receiver = (List<AppInfo2>) receiveObj;
					for (AppInfo2 appInfo : receiver)
					{
						// dataList grows with each page, and setItems receives the whole list, not
						// just the new page.
						owner.dataList.add(appInfo);
					}
				}
				// When the owner is inactive, entries are kept but the view is not refreshed.
				if (owner.active)
				{
					owner.listView.setItems(owner.dataList, true);
				}
    			break;
    		default :
    			break;
    	}
	}
}
