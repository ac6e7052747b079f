/*
 * Ties one AppInfo2 owner to a broadcaster that adds a selection flag and an item id. getOwner,
 * getAppItemInfo and getItemData all return that same owner.
 */
package com.evrotia.ggheart.data.info;

/**
 * Observer是不同的item的观察者
 *
 */
public class ObserverItemInfo extends InfoDataBroadcaster {

	private int itemId; // item的id
	private boolean selected;
	private AppInfo2 owner;
	
	public ObserverItemInfo(AppInfo2 appInfo) {
		owner = appInfo;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int id) {
		this.itemId = id;
	}
	
	public AppInfo2 getOwner() {
		return owner;
	}

	public AppInfo2 getAppItemInfo() {
		return owner;
	}

	public AppInfo2 getItemData() {
		return owner;
	}

	/** 程序已被锁定（加入忽略列表，不被清理） */
	public boolean isLocked() {
		// The app counts as locked when DataManager's ignored-app manager reports the owner's
		// intent as ignored. A null owner is never locked.
		return owner != null && com.evrotia.ggheart.data.DataManager.getInstance().getIgnoredAppManager()
				.isIgnored(owner.mIntent);
	}
}
