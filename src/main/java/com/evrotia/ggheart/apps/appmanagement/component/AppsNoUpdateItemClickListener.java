/*
 * Reports a row click to the owning container as the package name of the AppBean held in the
 * view's tag, using the clicked view's id as the action; the tag must be a non-null AppBean.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

class AppsNoUpdateItemClickListener implements View.OnClickListener {
	final AppsNoUpdateAdapter adapter;

	AppsNoUpdateItemClickListener(AppsNoUpdateAdapter adapter2) {
		this.adapter = adapter2;
	}

	public void onClick(View v) {
		AppBean bean = (AppBean) v.getTag();
		adapter.ownerContainer.onItemChanged(bean.mPkgName, v.getId());
	}
}
