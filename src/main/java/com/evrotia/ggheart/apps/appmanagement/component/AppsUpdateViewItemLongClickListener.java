/*
 * Long-pressing an update-list row opens the update dialog for the bean stored in the row's tag,
 * but only when that bean's status is 0 or 3. Returning true then consumes the press; otherwise
 * the list handles it as usual.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

class AppsUpdateViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AppsUpdateView updateView;

	AppsUpdateViewItemLongClickListener(AppsUpdateView appsUpdateView) {
		updateView = appsUpdateView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (view instanceof AppsUpdateInfoListItem) {
			AppBean bean = (AppBean) view.getTag();
			if (bean.getStatus() == 0 || bean.getStatus() == 3) {
				updateView.showUpdateDialog(bean, position);
				return true;
			}
		}
		return false;
	}

}
