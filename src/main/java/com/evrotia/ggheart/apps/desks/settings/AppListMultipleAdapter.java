/*
 * Adapter for a multi-choice app list: each row shows an app's icon and title from
 * multiple.appList, plus a checkbox set from multiple.checkedStates at the same index. New rows
 * get an AppListMultipleIconUpdater tag that remembers the label and current position, and
 * recycled rows reuse it. Errors while building or filling a row are caught, and out-of-memory
 * calls NativeHeapMonitor.releaseMemory.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.AppInfo2;

import go.launcher.theme.KissMe.R;

class AppListMultipleAdapter extends BaseAdapter {

	final AppListMultiple multiple;
    private LayoutInflater inflater;

    public AppListMultipleAdapter(AppListMultiple multiple, Context context) {
		this.multiple = multiple;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
		// Shares the lock with AppListMultipleLoadThread, which replaces appList under it; a null
		// list means zero rows.
		synchronized(this.multiple.lock) {
	    	return this.multiple.appList != null ? this.multiple.appList.size() : 0;
		}
    }

    /**
     * getItem and getItemId return null and 0 for all positions.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View scrollView = view;
        AppListMultipleIconUpdater labelUpdater = null;
        if(scrollView == null) {
            try {
            	labelUpdater = new AppListMultipleIconUpdater(multiple);
                scrollView = inflater.inflate(R.layout.multi_choice_item, null);
                // Only the label goes into the tag; the checkbox is looked up again on each bind.
                labelUpdater.label = (TextView) scrollView.findViewById(R.id.label);
                scrollView.setTag(labelUpdater);
            } catch (OutOfMemoryError e) {
            	NativeHeapMonitor.releaseMemory();
            } catch (Exception e) {
			}
        } else {
        	labelUpdater = (AppListMultipleIconUpdater) scrollView.getTag();
        }
        try {
        	labelUpdater.position = i;
        	AppInfo2 item = (AppInfo2) multiple.appList.get(i);
            BitmapDrawable image = item.mIcon;
            labelUpdater.label.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
            labelUpdater.label.setText(item.mTitle);
            CheckBox cb = (CheckBox) scrollView.findViewById(R.id.checkbox);
            // checkedStates needs one Boolean per appList entry; a missing index throws, is caught
            // below, and leaves the checkbox as it was.
            if ((Boolean) multiple.checkedStates.get(i)) {
            	cb.setChecked(true);
            } else {
            	cb.setChecked(false);
            }
        } catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
        	e.printStackTrace();
        }
        return scrollView;
    }
}
