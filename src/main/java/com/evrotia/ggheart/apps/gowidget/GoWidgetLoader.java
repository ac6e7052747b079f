/*
 * Feeds widget work to the manager one item per queued message, so a long batch is spread over
 * many steps. Each start method stores a work list, or for a theme reload walks the manager's own
 * list by index, resets loadIndex and loadTotal, and posts the first message. processMessage
 * handles one item and reposts the same what until the list is empty or the index reaches the
 * total. The manager is held weakly: once it is gone, items are still consumed but nothing is
 * delivered. Message kinds 1, 2, 3 and 5 share pendingWidgets, so starting one batch replaces any
 * other that is still pending.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.os.Message;

import com.go.util.IdleMessageQueue;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.BaseItemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 动态加载Go Widget实例
 */
class GoWidgetLoader extends IdleMessageQueue {
	
	/**
	 * Position in the manager's widget list; only the theme reload (message 4) uses it.
	 */
	private int loadIndex = 0;
	/**
	 * Upper bound for message 4. The list-based batches set it too but stop on an empty list
	 * instead.
	 */
	private int loadTotal = 0;
	/**
	 * Consumed from the front with remove(0) and set to null when it drains.
	 */
	private ArrayList pendingWidgets;
	/**
	 * Weak, so pending messages do not keep the manager alive.
	 */
	private final WeakReference managerRef;

	GoWidgetLoader(GoWidgetManager owner) {
		managerRef = new WeakReference(owner);
		loadTotal = owner.getWidgetCount();
	}
	
	/**
	 * 开始加载
	 */
	public void startLoading(ArrayList widgets) {
		// The caller's list itself is consumed; saveWidgets passes a clone for this reason.
		pendingWidgets = widgets;
		loadIndex = 0;
		loadTotal = pendingWidgets.size();
		sendWhat(1);
	}

	
	/**
	 * 对特定条目材质刷新
	 */
	public void startRefreshing(ArrayList savedWidgets) {
		pendingWidgets = savedWidgets;
		loadIndex = 0;
		loadTotal = pendingWidgets.size();
		sendWhat(3);
	}
	
	/**
	 * 对所有条目逐个切换主题
	 */
	public void startReloadPackage(String originTheme) {
		loadIndex = 0;
		GoWidgetManager manager = (GoWidgetManager)managerRef.get();
		if (manager != null) {
			loadTotal = manager.getWidgetCount();			
		}
		// The theme name travels in obj and is re-sent with every step.
		sendMessage(4, 0, 0, originTheme);
	}
	
	/**
	 * 对先前发生错误需要特定的条目材质刷新
	 */
	public void startApplyingTheme(ArrayList savedWidgets) {
		loadIndex = 0;
		pendingWidgets = savedWidgets;
		loadTotal = pendingWidgets.size();
		sendWhat(5);
	}
	

	@Override
	public void processMessage(Message msg) {
		BaseItemInfo itemInfo = null;
		GoWidgetManager manager = null;
		
		switch (msg.what) {
			case 1:  { // start
				if (pendingWidgets == null || pendingWidgets.isEmpty()) {
					break;
				}
				manager = (GoWidgetManager)managerRef.get();
				itemInfo = (BaseItemInfo)pendingWidgets.remove(0);
				if (manager != null) {
					manager.dispatchEvent(itemInfo, 0);
				}
				// After the last item, a message is posted through GoLauncher.sendMessage; the
				// other batch kinds send nothing at the end.
				if (pendingWidgets.isEmpty()) {
					pendingWidgets = null;
					GoLauncher.sendMessage(this, 1000,
							2033, -1, null, null);
				} else {
					sendWhat(msg.what);
				}
			}
			break;
			
			case 2:  { // stop
				if (pendingWidgets == null || pendingWidgets.isEmpty()) {
					break;
				}
				manager = (GoWidgetManager)managerRef.get();
				itemInfo = (BaseItemInfo)pendingWidgets.remove(0);
				if (manager != null) {
					manager.dispatchEvent(itemInfo, 1);
				}
				if (pendingWidgets.isEmpty()) {
					pendingWidgets = null;
				} else {
					sendWhat(msg.what);
				}
			}
			break;
			
			case 4:  { // change theme
			    manager = (GoWidgetManager)managerRef.get();
				if (manager != null) {
					manager.applyThemeAt(loadIndex, (String)msg.obj);
				}
				loadIndex++;
				// For example, with 3 widgets loadIndex takes 0, 1 and 2 and no fourth message is
				// posted. If the manager is gone at start, loadTotal keeps its earlier value.
				if (loadIndex < loadTotal) {
					sendMessage(4, 0, 0, msg.obj);
				}
			}
			break;
			
			case 3:  { // refresh
		        if (pendingWidgets == null || pendingWidgets.isEmpty()) {
		            break;
		        }

		        manager = (GoWidgetManager)managerRef.get();
		        itemInfo = (BaseItemInfo) pendingWidgets.remove(0);

		        if (manager != null) {
		            manager.replaceWidgetView(itemInfo);
		        }

		        if (pendingWidgets.isEmpty()) {
		            pendingWidgets = null;
		        } else {
		            sendWhat(msg.what);
		        }
		    }
			break;
			
			case 5:  { // theme refresh
				if (pendingWidgets == null || pendingWidgets.isEmpty()) {
					break;
				}
				manager = (GoWidgetManager)managerRef.get();
				itemInfo = (BaseItemInfo)pendingWidgets.remove(0);
				if (manager != null) {
					// A widget still showing the error view is rebuilt and started; otherwise its
					// saved theme package and theme id (cellY) are applied again.
					if (!manager.restoreErrorWidget(itemInfo)) {
						manager.dispatchEventWithData(itemInfo,
								6, itemInfo.cellY, itemInfo.themePackage);
					}
				}
				if (pendingWidgets.isEmpty()) {
					pendingWidgets = null;
				} else {
					sendWhat(msg.what);
				}
			}
			break;
		}
	}
	
}
