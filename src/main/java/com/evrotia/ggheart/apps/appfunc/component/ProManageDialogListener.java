/*
 * Answers a click on any dialog button, whatever its index, by casting the panel's data model to
 * TaskManagerModel and calling submitApps.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.appfunc.model.TaskManagerModel;

class ProManageDialogListener implements DialogInterface.OnClickListener {
	final ProcessManagementPanel	owner;

	ProManageDialogListener(ProcessManagementPanel container) {
		owner = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((TaskManagerModel) owner.dataModel).submitApps();
	}
}
