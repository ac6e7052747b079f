/*
 * Applies load-state messages to the owning container on the handler's thread. Codes 2001 to 2003
 * set the loading flag and switch the footer between loading, hidden and error. Code 2004 appends
 * a page of AppInfo2 entries to the shared dataList. Only 2001 sets loading to true, and every
 * other handled code clears it.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import java.util.List;

/**
 * 推荐页的数据Handler
 * 
 */
class EditorMessageHandler extends Handler
{
	final EditorFavoriteContainer owner;
    
    EditorMessageHandler(EditorFavoriteContainer owner)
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
    			owner.footerView.showLoading();
    			owner.adapter.notifyDataSetChanged(); // 通知数据改变
    			break;
    		case 2002 :
    			owner.loading = false;
    			owner.footerView.hideAll();
    			owner.adapter.notifyDataSetChanged(); // 通知数据改变
    			break;
    		case 2003 :
    			owner.loading = false;
    			// The error footer gets the owner's tipsClickListener, so a tap on it goes to that
    			// listener.
    			owner.footerView.showError(owner.tipsClickListener);
    			owner.adapter.notifyDataSetChanged(); // 通知数据改变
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
                        // Entries are appended rather than replaced, so dataList accumulates
                        // across pages.
                        owner.dataList.add(appInfo);
                    }
                }
                // When the owner is inactive, entries stay in dataList but the adapter is not
                // updated.
                if (owner.active)
                {
                	owner.adapter.setItems(owner.dataList);
                }
    			break;
    		default :
    			break;
    	}
	}
}
