/*
 * Plain holder for one app row in the notification settings: title, icon, package name, check
 * state, an installed flag and an order value. Each of these has a getter and setter except
 * installed, which has only a setter. It also keeps a reference to the owning
 * NotificationSettingActivity, which no method here reads.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.graphics.drawable.Drawable;

/**
 * 类描述: 通知设置中用于显示应用标题、图标和选择框的信息
 */
class NotificationAppInfo {
	final NotificationSettingActivity activity;
	
	NotificationAppInfo(NotificationSettingActivity activity) {
		this.activity = activity;
	}
	/**
	 * 应用的标题
	 */
	String title;
	/**
	 * 应该设置的选择状态属性
	 */
	boolean checked;
	
	/**
	 * 应用的packageName
	 */
	
	String packageName;
	
	boolean installed;
	
	/**
	 * 应用的图标
	 */
	Drawable icon;
	
	
	/**
	 * Defaults to 0 until setOrder assigns it.
	 */
	int order;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * <br>功能简述:得到应用的图标
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * <br>功能简述:设置应用的图标
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * <br>功能简述:得到应用的标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * <br>功能简述:设置应用的标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * <br>功能简述:得到设置的选择状态属性
	 * @return
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * <br>功能简述:设置选择的状态属性
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
	
	
}
