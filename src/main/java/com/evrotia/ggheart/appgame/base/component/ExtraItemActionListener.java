/*
 * Item-selection callback for an ExtraContainer. It passes the selected AppInfo2 to
 * AppClickHandler with 2 or 12, chosen by the owner's selectedIndex. It then clears cached data
 * for entries whose action type and state match.
 */
package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;

/**
 * <br>类描述:列表项行为侦听
 * 点击列表项监听
 */
class ExtraItemActionListener implements ItemSelectCallback
{
	final ExtraContainer owner;

    ExtraItemActionListener(ExtraContainer owner)
    {
    	this.owner = owner;
    }

	@Override
	public void onItemSelected(AppInfo2 info, int position)
	{
		if (info != null)
		{
		    if (owner.selectedIndex == 71201)
        	{
            	// Position is passed as received, without the one added by the editor listener.
            	AppClickHandler.handleAppBean(owner.getContext(), info, 2, position);
        	}
			else if (owner.selectedIndex == 71202)
			{
				AppClickHandler.handleAppBean(owner.getContext(), info, 12, position);
			}
            // 清除缓存
            if (info.detail.actionType == 1 && (info.detail.actionState == 1 || info.detail.actionState == 3))
            {
                // Reached even when selectedIndex matched neither value. Runs when actionType is 1
                // and actionState is 1 or 3.
                AppCacheCleaner.clean(info.detail.cacheKey);
            }
		}
	}
	
}
