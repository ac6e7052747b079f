package com.evrotia.ggheart.apps.gowidget.gostore.component;

/**
 * 添加事件响应接口方法
 */
public interface ActionListener {


	/**
	 * 响应事件
	 */
	void onAction();
}
