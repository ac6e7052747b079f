/*
 * Per-row helper that redraws one app list row's icon when notified: on message id 0 it fetches
 * the icon at its stored position from the shared appList and sets it as the TextView's left
 * drawable.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.List;

public final class AppListIconUpdater implements BroadcastChangeListener {
    /**
     * Set by the adapter on every bind; it indexes into list.appList.
     */
    public int position;
    public TextView iconView;
	
	final AppList list;

    public AppListIconUpdater(AppList list) {
		this.list = list;
	}

	/**
	 * The List parameter shadows the field, so the field is reached as this.list; only msgId is
	 * read.
	 */
	public void onBCChange(int msgId, int width, Object obj,  List list) {
        switch (msgId) {
                case 0:
                try {
	                if(this.list.appList != null) {
	                    BitmapDrawable mIcon = ((AppInfo2) this.list.appList.get(position)).mIcon;
	                    iconView.setCompoundDrawablesWithIntrinsicBounds(mIcon, null, null, null);
                    }
                } catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
                } catch (OutOfMemoryError e) {
                	e.printStackTrace();
                	NativeHeapMonitor.releaseMemory();
				}
                    break;
                default:
                    break;
        }
    }
}
