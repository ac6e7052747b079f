/*
 * Marks the owning panel's pendingRefresh flag whenever data changes; the refresh itself is left
 * to code that reads the flag.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncListener;

class PendingRefreshObserver extends AppFuncListener {
	final ProcessManagementPanel	owner;

	PendingRefreshObserver(ProcessManagementPanel container) {
		owner = container;
	}

	@Override
	public void onDataChanged() {
		owner.pendingRefresh = true;
	}
}
