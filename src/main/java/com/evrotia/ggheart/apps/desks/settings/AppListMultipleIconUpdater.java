/*
 * Per-row helper for the multi-choice list that, on message id 0, fetches the icon at its stored
 * position from multiple.appList and sets it as the label's left drawable. A null icon leaves the
 * current drawable in place.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.List;

public final class AppListMultipleIconUpdater implements BroadcastChangeListener {
    /**
     * Updated by the adapter on every bind, so a recycled row redraws its current app.
     */
    public int position;
    public TextView label;
	
	final AppListMultiple multiple;

    public AppListMultipleIconUpdater(AppListMultiple multiple) {
		this.multiple = multiple;
	}

	/**
	 * Only msgId is read; other ids do nothing.
	 */
	public void onBCChange(int msgId, int width, Object obj,  List list) {
        switch (msgId) {
                case 0:
                try {
					if (multiple.appList != null) {
						BitmapDrawable image = ((AppInfo2) multiple.appList.get(position)).mIcon;
						if (image != null) {
							label.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
						}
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
