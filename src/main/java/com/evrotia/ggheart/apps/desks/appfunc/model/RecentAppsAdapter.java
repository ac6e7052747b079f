/*
 * Supplies the recent-apps list to an item container. refresh and handleMessage pull the current
 * list from the recent-app helper in AppFuncContainer, getCount caps it at maxCount, and
 * createView builds or reuses an AppInfoIcon for each entry. The list field is volatile and only
 * ever replaced whole, so another thread sees either the old list or the new one. Data-change
 * messages notify the listener so the container can redraw.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.appfunc.component.AppInfoIcon;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsAdapter extends AbstractAppFuncModel {

	private volatile List recentApps = new ArrayList<AppInfo2>();

	//最大显示数量
	private int maxCount;
	
	// icon提供者
	private AppFuncThemeProvider iconProvider = null;

	public RecentAppsAdapter(Activity activity, boolean showname) {
		super(activity, showname);

		// The theme provider is fetched once here; createView needs it only when no reusable
		// AppInfoIcon is passed in.
		iconProvider = AppFuncContainer.getAppFuncHelper();
	}

	/**
	 * 设置最大显示数量
	 * @param maxCount
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	@Override
	public int getCount() {
		if (recentApps == null)
			return 0;
		// maxCount starts at 0, so getCount returns 0 until setMaxCount is called; with 12 recent
		// apps and maxCount 8 the result is 8, and with 5 apps it is 5.
		return recentApps.size() > maxCount ? maxCount : recentApps.size();
	}

	@Override
	public Object getItem(int position) {
		return recentApps.get(position);
	}

	@Override
	public Widget createView(int postion, int containerWidth,
			int containerHeight, int itemW, int itemH, Widget convertView,
			ComponentContainer parent) {

		AppInfoIcon icon = null;
		
		// position must be below the current list size, since it indexes the list directly.
		AppInfo2 appInfo = (AppInfo2) recentApps.get(postion);
		// A recycled icon is rebound to the new app and given the current showName, which
		// handleMessage may have changed since the icon was built.
		if (convertView != null && convertView instanceof AppInfoIcon) {
			icon = (AppInfoIcon) convertView;
			icon.setListener(appInfo);
		    icon.setLabelVisible(showName);
		} else {
			final Drawable d = iconProvider.getDrawable(iconProvider.getThemeBean().mAppIconBean.mAppIcon);
			// The theme's app icon reaches new icons only when it is a BitmapDrawable; any other
			// drawable type is passed on as null.
			if (d instanceof BitmapDrawable) {
				icon = new AppInfoIcon(mActivity,
						1,
						containerWidth,
						containerHeight,
						itemW,
						itemH,
						appInfo,
						(BitmapDrawable) d,
						showName);
			
			} else {
				icon = new AppInfoIcon(mActivity,
						1,
						containerWidth,
						containerHeight,
						itemW,
						itemH,
						appInfo,
						null,
						showName);
			}
			// New icons listen to themselves, while recycled ones above get the AppInfo2 as
			// listener.
			icon.setListener(icon);
		}
		
		return icon;
	}

	@Override
	public void refresh() {
		recentApps = AppFuncContainer.getRecentAppHelper().getRecentApps();
    }

	/* (non-Javadoc)
	 * @see com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel#handleMessage(com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean handleMessage(MessageID msgId, Object object, Object param) {
		boolean result = false;
		switch (msgId) {
			// CLEAR_RECENTAPP only notifies the listener; the list is not fetched again here.
			case CLEAR_RECENTAPP:
				if (listener != null) {
					listener.onDataChanged();
				}
				result = true;
				break;
			case APP_REMOVED:
				// APP_REMOVED fetches the list again and notifies, but leaves result false.
				recentApps = AppFuncContainer.getRecentAppHelper().getRecentApps();
				if (listener != null) {
					listener.onDataChanged();
				}
				break;
			case UPDATE_RECENTAPP:
				if (AppFuncContainer.getRecentAppHelper() != null) {
					recentApps = AppFuncContainer.getRecentAppHelper().getRecentApps();
					if (listener != null) {
						listener.onDataChanged();
					}
				}
				result = true;
				break;
			case SHOWNAME_CHANGED:
				// Labels show when the helper reports at least one recent app, so a count of 0
				// hides them; existing icons take the new value the next time createView reuses
				// them.
				showName = AppFuncContainer.getRecentAppHelper().getRecentCount() >= 1;
				break;
			default :
				break;
		
		}
		return result;
	}

	@Override
	public void release() {
	}
	
}
