/*
 * Handles taps on rows of the owner's adapter. It looks up the AppInfo2 at the tapped position and
 * routes it by its rank and the owner's selectedIndex. The entry either opens a category through
 * TabController or goes to AppClickHandler. After routing, entries with a matching action type and
 * state have their cache cleared by cacheKey.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

/**
 * 点击监听
 * 
 */
class EditorItemClickListener implements AdapterView.OnItemClickListener
{
	final EditorFavoriteContainer owner;

    EditorItemClickListener(EditorFavoriteContainer owner)
    {
    	this.owner = owner;
    }

    /**
     * 对点击动作的处理
     */
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
    {
    	// Positions at or past the adapter count have no data item and are ignored.
    	if (position >= owner.adapter.getCount())
    	{
    		return;
    	}
    	AppInfo2 info = (AppInfo2)owner.adapter.getItem(position);
    	if (info != null)
    	{
    		if (info.rank == 1)
        	{
        		if (owner.selectedIndex == 71201)
            	{
        			TabController.openCategory(info.extra.tabId, info.extra.tabName, -1, null, true);
            	}
    			else if (owner.selectedIndex == 71202)
    			{
    				TabController.openCategory(info.extra.tabId, info.extra.tabName, -1, null, true);
    			}
        	}
        	else if (info.rank == 2)
    		{
        		if (owner.selectedIndex == 71201)
            	{
                	// The last argument is one-based, so a tap at position 0 passes 1.
                	AppClickHandler.handleAppBean(owner.getContext(), info, 2, position + 1);
            	}
    			else 
    			{
    				// Every selectedIndex other than 71201 takes this branch and passes 12.
    				AppClickHandler.handleAppBean(owner.getContext(), info, 12, position + 1);
    			}
    		}
    		// 清除缓存
    		if (info.detail.actionType == 1 && (info.detail.actionState == 1 || info.detail.actionState == 3))
    		{
    			// Runs for any rank, after routing, when actionType is 1 and actionState is 1 or
    			// 3.
    			AppCacheCleaner.clean(info.detail.cacheKey);
    		}
    	}
    }
}
