/*
 * When the data changes, reapplies the layout configuration before refreshing the layout, so the
 * refresh uses the new settings.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncListener;

class ScrollFinishListener extends AppFuncListener {

	final AppFuncLayout owner;
	
	ScrollFinishListener(AppFuncLayout layout)
	{
		super();
		this.owner = layout;
	}
	
	@Override
	public void onDataChanged() {
		super.onDataChanged();
		owner.applyLayoutConfig();
		owner.refresh();
	}
	
}
