/*
 * Loads one package's icon on the "load_image" thread pool and posts it to the adapter's uiHandler
 * as what 2, with the package name in the message Bundle. A null icon, a missing handler or an
 * exception posts nothing, so that package's entry stays in loadingTasks.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;

class IconLoadTask implements Runnable
{
    final AppListAdapter owner;
    final String packageName;
    
    IconLoadTask(AppListAdapter adapter, String packageName)
    {
        owner = adapter;
        this.packageName = packageName;
    }
    
    public void run()
    {
        try {
            BitmapDrawable drawable = owner.loadAppIcon(packageName);
            if (drawable != null && owner.uiHandler != null) {
                Message msg = owner.uiHandler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putString("packageName", packageName);
                msg.obj = drawable;
                msg.setData(data);              
                owner.uiHandler.sendMessage(msg);
                
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
