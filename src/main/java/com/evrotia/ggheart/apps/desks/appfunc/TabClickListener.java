/*
 * Callback that AppFuncTabView calls with the tab widget whose click event it received.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Widget;

interface TabClickListener {
	
	/**
	 * 选项卡点击事件
	 * @param source
	 */
	void onTabClick(Widget source);
}
