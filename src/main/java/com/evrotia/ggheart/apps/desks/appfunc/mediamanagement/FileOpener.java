package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.Widget;

/**
 * 文件打开器
 *
 */
public interface FileOpener {

	/**
	 * 打开文件操作
	 * @param widget 发起打开操作的组件
	 */
	void open(Widget widget);

}
