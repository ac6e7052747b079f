/*
 * Shows six fixed entries for adding things to the desktop and turns a tap on one into launcher
 * messages or tab switches. buildItems fills items with TabItem objects whose type codes 1 to 6
 * match the cases in onClick. getView inflates one row per item and stores the TabItem as the
 * view's tag, which is how onClick later learns what was tapped. Taps closer together than
 * clickIntervalMs are dropped, and release empties and nulls items, after which getCount reports
 * zero.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * add to desktop第一级
 * 
 */
public class AddItemTab extends BaseEditTab {
	/**
	 * Raw list of TabItem; the order here is the display order, since getView indexes it by
	 * position.
	 */
	private ArrayList items = new ArrayList();
	
	/**
	 * Time of the last accepted tap in milliseconds; it is seeded at construction, so a tap within
	 * 700 ms of creating the tab is also ignored.
	 */
	private long lastClickTime;
	private static long clickIntervalMs = 700;
	
	public AddItemTab(Context context, String name, int index) {
		super(context, name, index);
		buildItems(context);
		lastClickTime = System.currentTimeMillis();
	}

	private void buildItems(Context context) {
		// Clearing first means a second call would not double the six entries.
		items.clear();
		Resources res = context.getResources();
		
		TabItem appsItem = new TabItem(this);
		appsItem.type = 1;
		appsItem.title = res.getString(R.string.tab_add_app);
		appsItem.iconRes = R.drawable.gesture_application;
		items.add(appsItem);
		
		TabItem folderItem = new TabItem(this);
		folderItem.type = 2;
		folderItem.title = res.getString(R.string.tab_add_app_folder);
		folderItem.iconRes = R.drawable.tab_add_folder_icon;
		items.add(folderItem);
		
		TabItem goWidgetItem = new TabItem(this);
		goWidgetItem.type = 3;
		goWidgetItem.title = res.getString(R.string.tab_add_widget);
		goWidgetItem.iconRes = R.drawable.tab_add_widget_icon;
		items.add(goWidgetItem);
		
		TabItem widgetItem = new TabItem(this);
		widgetItem.type = 4;
		widgetItem.title = res.getString(R.string.add_widget);
		widgetItem.iconRes = R.drawable.screen_edit_widget;
		items.add(widgetItem);		
		
		TabItem shortcutItem = new TabItem(this);
		shortcutItem.type = 5;
		shortcutItem.title = res.getString(R.string.tab_add_app_shortcut);
		shortcutItem.iconRes = R.drawable.tab_add_shortcut_icon;
		items.add(shortcutItem);
		
		TabItem goShortcutItem = new TabItem(this);
		goShortcutItem.type = 6;
		goShortcutItem.title = res.getString(R.string.dialog_name_go_shortcut);
		goShortcutItem.iconRes = R.drawable.screen_edit_go_shortcut;
		items.add(goShortcutItem);
	}

	@Override
	public int getCount() {
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		return size;
	}

	@Override
	public View getView(int position) {
		TabItem item = (TabItem) items.get(position);
        
		// Inflated with a null parent, so every call builds a fresh row and nothing is recycled.
		View view = inflater.inflate(R.layout.screen_edit_item, null);
		  
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		thumb.setImageResource(item.iconRes);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.title);
		
		// The tag is the only link from the clicked view back to its TabItem and its type code.
		view.setTag(item);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		// The base handling runs before the debounce, so it still sees taps that are dropped
		// below.
		super.onClick(view);
		
		/*
		 * Prevent initiating the implementation of frequent events, close abnormal
		 */
		long currentTime = System.currentTimeMillis();
		// Example: last accepted tap at t=1000 and the next at t=1500 gives 500 < 700, so it
		// returns and lastClickTime stays 1000; a tap at t=1800 passes and becomes the new
		// reference.
		if (currentTime - lastClickTime < clickIntervalMs) {
			return;
		}
		lastClickTime = currentTime;
		/*
		 * Prevent frequent events 
		 */
		
		TabItem item = (TabItem)view.getTag();
		DeskActivity activity = (DeskActivity) view.getContext();		
		switch (item.type) {
		case 1:
			GoLauncher.sendMessage(this, 24000, 
					10021, 0, null, null);
			if (callback != null) {
				callback. refreshTab("add_apps");
			}
			break;
			
		case 2:
			// Cases 2, 4 and 5 go ahead only when sendIntPairRequest(1, 1) returns true; cases 1,
			// 3 and 6 never ask it.
			if (this.sendIntPairRequest(1, 1)) {
				GoLauncher.sendMessage(this, 24000, 
						10022, 0, null, null);
				if (callback != null) {
					callback. refreshTab("add_folder");
				}
				
				// Passes 2 as the int argument of message 2043 sent by addFolderItem, after the
				// add_folder refresh and before message 1093.
				addFolderItem(context, 2);
				
				GoLauncher.sendMessage(this, 1000, 
						1093, -1, null, null);
			}

			break;
			
		case 3:
			if (callback != null) {
				callback. showTab("gowidgets");
				callback. refreshTab("gowidgets");
			}
			
			break;
			
		case 4:
			if (this.sendIntPairRequest(1, 1)) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 
						1085, 0, null, null);
				// A loading toast covers the wait after the request; showLoadingToast skips it
				// when context is null.
				showLoadingToast();
			}
			
			break;
			
		case 5:
			if (this.sendIntPairRequest(1, 1)) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 
						10001, -1, null, null);
				showLoadingToast();
			}
			
			break;
			
		case 6:
			GoLauncher.sendMessage(this, 24000, 
					10023, 0, null, null);
			if (callback != null) {
				callback. refreshTab("add_goshortcut");
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public void onHide() {
	}
	
	private void addFolderItem(Context context, int targetScreen) {
		// Builds a UserFolderInfo titled with the folder_name string and hands it, with
		// targetScreen as the int argument, to message 2043 on target 1000.
		UserFolderInfo info = new UserFolderInfo();
		info.mTitle = context.getString(R.string.folder_name);
		GoLauncher.sendMessage(this, 1000, 
				2043, targetScreen, info, null);
	}

	@Override
	public void release() {
		// Nulling items after clearing makes getCount return 0 from then on.
		if (items != null) {
			items.clear();
			items = null;
		}
		super.release();
	}

	private void showLoadingToast() {
		if (context != null) {
			Toast.makeText(context, context.getString(R.string.loading), Toast.LENGTH_SHORT).show();
		}
	}
}
