package com.evrotia.ggheart.apps.gowidget.gostore.component;

/**
 * 自定义listener类
 */
public interface ThemeEventListener {

	/**
	 * 事件回调
	 * 
	 * @param eventType eventType
	 * @param data data
	 */
	void onEvent(int eventType, Object data);
}
