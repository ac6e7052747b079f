/*
 * Adapter that lists each app in the shared list.appList as a row showing its icon and title. The
 * row count is read under list.lock, and each row carries an AppListIconUpdater tag holding its
 * TextView and current position, so icon updates can redraw that row; memory errors call
 * NativeHeapMonitor.releaseMemory.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.AppInfo2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class AppListAdapter extends BaseAdapter  {

	final AppList list;
    /**
     * Each newly inflated row TextView is appended here.
     */
    private ArrayList<TextView> items = new ArrayList<TextView>();
    private LayoutInflater inflater;

    public AppListAdapter(AppList list, Context context) {
		this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
		// A null appList gives zero rows.
		synchronized(this.list.lock) {
	    	return this.list.appList != null ? this.list.appList.size() : 0;
		}
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View scrollView = view;
        AppListIconUpdater iconUpdater = null;
        // A row is inflated and given its updater tag only when no recycled view is offered.
        if(scrollView == null) {
            try {
                iconUpdater = new AppListIconUpdater(this.list);
                scrollView = inflater.inflate(R.layout.app_list_item, null);
                iconUpdater.iconView = (TextView)scrollView;
                items.add(iconUpdater.iconView);
                scrollView.setTag(iconUpdater);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                NativeHeapMonitor.releaseMemory();
            }
        } else {
            iconUpdater = (AppListIconUpdater) scrollView.getTag();
        }
        try {
            // Reset on every bind because a recycled row may now show another app.
            iconUpdater.position = i;            
            BitmapDrawable icon = ((AppInfo2) list.appList.get(i)).mIcon;
            iconUpdater.iconView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            iconUpdater.iconView.setText(((AppInfo2) list.appList.get(i)).mTitle);            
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
