/*
 * One operation, perform(), that ActionClickListener runs when its dialog button is clicked.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

// 对话框按钮被点击时执行的操作
public interface Action {
	public void perform();
}
