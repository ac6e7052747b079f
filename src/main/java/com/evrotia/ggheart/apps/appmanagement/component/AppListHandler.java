/*
 * Applies background results to AppListAdapter on the handler's looper thread. what 0 installs a
 * sectioned list and builds the section indexer, what 1 installs a flat list, and what 2 stores a
 * loaded icon and clears that package's pending-load entry. Every case ends with
 * notifyDataSetChanged, so the list rebinds its visible rows.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

class AppListHandler extends Handler
{
    final AppListAdapter owner;

    AppListHandler(AppListAdapter adapter)
    {
        super();
        owner = adapter;
    }
    
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        if (msg == null) {
            return;
        }
        
        switch (msg.what) {
        case 0: //分组排序
            owner.appItems = (ArrayList) msg.obj;
            int pCount = msg.arg1;
            int sCount = msg.arg2;
            
            Resources res = owner.context.getResources();
            String pStr = res.getString(R.string.phone_memory) + "(" + pCount  + ")";
            String sStr = res.getString(R.string.sd_memory) + "(" + sCount  + ")";
            String sections[] = new String[] {pStr, sStr};
            // Each count adds 1 for the section's header row, matching the layout
            // buildSectionedList produced: 3 phone apps give a section of 4 rows.
            int counts[] = new int[] {pCount + 1, sCount + 1};
            
            owner.sectionIndex = new AlphabetSectionIndexer(sections, counts);
            owner.notifyDataSetChanged();
            break;
            
        case 1:  //普通排序
            owner.appItems =  (ArrayList) msg.obj;
            owner.notifyDataSetChanged();
            break;
       
        case 2: //获取程序图标完毕
            BitmapDrawable cacheIcon = (BitmapDrawable) msg.obj;
            String pkgName = msg.getData().getString("packageName");            
            // The soft reference lets a later memory shortage drop the icon; getCachedIcon then
            // schedules a fresh load.
            owner.iconCache.put(pkgName, new SoftReference(cacheIcon));
            if (pkgName != null && owner.loadingTasks != null) {
				owner.loadingTasks.remove(pkgName);
			} 
            owner.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }
}
