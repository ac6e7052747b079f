/*
 * Confirms removal of one app from the update list. On click it closes the dialog and tells the
 * update view to remove the bean's package at the position captured when the listener was built.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

/**
 * 从升级列表内删除
 */
class AppsUpdateRemoveListener implements DialogInterface.OnClickListener {

	final AppsUpdateView updateView;
	final int position;
	final AppBean bean;

	AppsUpdateRemoveListener(AppsUpdateView appsUpdateView, AppBean bean, int position) {
		this.updateView = appsUpdateView;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateView.removeAndRefresh(bean.mPkgName, position);
	}
}
