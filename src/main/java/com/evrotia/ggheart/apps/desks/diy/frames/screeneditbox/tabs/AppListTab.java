/*
 * Lists the data manager's app entries, sorted by title, as items that can be toggled on and off.
 * Construction shows the progress bar and starts an AppListLoader thread that fills apps through
 * loadApps and then posts message 1000, which AppListHandler turns into a tab switch and
 * hideProgress. selectedApps maps each entry's intent to its selection state; onClick flips that
 * state, swaps the row's tag for a ShortCutInfo copy and sends 1089 on select or 1091 on deselect.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.components.GoProgressBar;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AppListTab  extends BaseEditTab {
	private ArrayList apps = new ArrayList();
	/**
	 * Keyed by each app's Intent, true while that app is marked selected; loadApps fills it on the
	 * loader thread and onClick reads it on tap.
	 */
	private ConcurrentHashMap selectedApps = new ConcurrentHashMap();
	private GoProgressBar progressBar;
	
	/**
	 * Created during field initialisation, before the constructor body calls startLoading, so the
	 * loader thread always finds it; AppListHandler uses the no-argument Handler constructor,
	 * which binds to the looper of the thread constructing the tab.
	 */
	Handler handler = new AppListHandler(this); 
	private long lastClickTime;
	private static long clickIntervalMs = 300;
	
	public AppListTab(Context context, String name, int index) {
		super(context, name, index);
		startLoading();
		lastClickTime = System.currentTimeMillis();
		ready = true;
	}
	
	@Override
	public int getCount() {
		int size = 0;
		if (apps != null) {
			size = apps.size();
		}
		return size;
	}

	@Override
	public View getView(int position) {
		AppInfo2 item = (AppInfo2) apps.get(position);
		
		View view = inflater.inflate(R.layout.screen_edit_item_theme, null);
		  
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		thumb.setImageDrawable(item.mIcon);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.mTitle);
		
		view.setTag(item);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < clickIntervalMs) {
			return;
		}
		lastClickTime = currentTime;
		
		if (isCurrentFrameActive()) {
			return;
		}
		
		// attachShortcutInfo swaps the tag for a ShortCutInfo copy, which makes the cast below
		// valid. Example: a first tap on a row tagged AppInfo2 gets a ShortCutInfo with
		// mInScreenId set to the current time, its map entry goes from false to true, the check
		// icon shows and 1089 is sent; a second tap keeps that mInScreenId, flips the entry back
		// to false, hides the icon and sends 1091.
		if (attachShortcutInfo(view)) {
			// Toggle the item's selection state
			ShortCutInfo info = (ShortCutInfo) view.getTag();
			Boolean state = (Boolean)selectedApps.get(info.mIntent);
			if (state) {
				selectedApps.put(info.mIntent, false);
				setItemSelected(view, false);
				GoLauncher.sendMessage(this, 1000, 
						1091, 7, view, null);
			} else {
				selectedApps.put(info.mIntent, true);
				setItemSelected(view, true);
				GoLauncher.sendMessage(this, 1000, 
						1089, 7, view, null);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	/**
	 * Shows or hides only the thumb_select overlay; the selection state itself lives in
	 * selectedApps.
	 */
	public void setItemSelected(View view, boolean isSelect) {
		ImageView selectIcon = (ImageView) view.findViewById(R.id.thumb_select);
		if (isSelect) {
			selectIcon.setVisibility(View.VISIBLE);
		} else {
			selectIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true after replacing an AppInfo2 or ShortCutInfo tag with a fresh 1x1 ShortCutInfo
	 * of item type 1; any other tag, or none, leaves the view unchanged and returns false.
	 */
	private boolean attachShortcutInfo(View view) {
		boolean ret = false;
		if (view == null) return ret;
		if (view.getTag() == null) return ret;
		
		if (view.getTag() instanceof AppInfo2) {
			ShortCutInfo info = new ShortCutInfo();
			AppInfo2 item = (AppInfo2) view.getTag();
			if (item == null) {
				return ret;
			}
			
			info.mIcon = item.mIcon;
			info.mIntent = item.mIntent;
			info.mItemType = 1;
			
			info.mSpanX = 1;
			info.mSpanY = 1;
			
			info.mTitle = item.mTitle;
			info.mInScreenId = System.currentTimeMillis();
			
			view.setTag(info);
			
			ret = true;
		} else if (view.getTag() instanceof ShortCutInfo) {
			ShortCutInfo info = new ShortCutInfo();
			ShortCutInfo item = (ShortCutInfo) view.getTag();
			if (item == null) {
				return ret;
			}
			
			info.mIcon = item.mIcon;
			info.mIntent = item.mIntent;
			info.mItemType = 1;
			
			info.mSpanX = 1;
			info.mSpanY = 1;
			
			info.mTitle = item.mTitle;
			info.mInScreenId = item.mInScreenId;
			// 0 and -1 count as no id and are replaced by the current time; any other id from an
			// earlier tap is kept.
			if (info.mInScreenId == 0 || info.mInScreenId == -1) {
				info.mInScreenId = System.currentTimeMillis();
			}
			
			view.setTag(info);
			
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void release() {
		setEditBox(null);
		setCallback(null);
		
		if (handler != null) {
			// Dropping a queued 1000 stops AppListHandler from switching tabs or hiding the
			// progress bar after release.
			handler.removeMessages(1000);
		}		
		
		if (apps != null) {
			apps.clear();
			apps = null;
		}

		if (progressBar != null) {
			progressBar = null;
		}
		
		super.release();
	}

	@Override
	public void onHide() {
	}
	
	final void loadApps() {
		try {
			if (apps == null) {
				apps = new ArrayList();
			}
			
			// Built in a fresh list so that repeated loads do not duplicate entries.
			ArrayList loaded = new ArrayList();

			ArrayList items = GOLauncherApp.getDataManager().getAppInfos();
		
			if (items.size() > 0) {
				try {
					// A sort rejected with IllegalArgumentException is logged, and loading goes on
					// with the list as returned.
					DatabaseHelper2.sort(items, "getTitle", null, null, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			
				// Cleared only when some entries came back; with none, old selections stay while
				// apps becomes empty.
				selectedApps.clear();
				Iterator i = items.iterator();
				while (i.hasNext()) {
					AppInfo2 item = (AppInfo2) i.next();
					// Entries without an intent or component are left out of both apps and
					// selectedApps, and each kept entry starts unselected.
					if (item.mIntent != null && item.mIntent.getComponent() !=  null) {
						loaded.add(item);
						selectedApps.put(item.mIntent, false);
					}
				}
			}
			// A single assignment publishes the finished list; an exception before it leaves apps
			// as it was.
			apps = loaded;
		} catch (Exception e) {
		}
	}
	
	private void startLoading() {
		showProgress();
		AppListLoader loader = new AppListLoader(this, "screen_init_themetab");
		loader.start();		
	}
	
	private void showProgress() {
		// With no frame nothing changes; with a frame but no edit_tab_progress view, progressBar
		// ends up null.
		ScreenEditFrame currentFrame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (currentFrame != null) {
			progressBar = (GoProgressBar) currentFrame.getTabView().findViewById(R.id.edit_tab_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
