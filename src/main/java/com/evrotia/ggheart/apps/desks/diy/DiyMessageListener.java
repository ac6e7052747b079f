/*
 * Data listener that acts only on group 6: child 100 refreshes the desk, while 101 and 102 refresh
 * simple mode with false and true respectively.
 */
package com.evrotia.ggheart.apps.desks.diy;

import com.evrotia.ggheart.data.DataChangeListener;

import java.util.List;

class DiyMessageListener implements DataChangeListener {
	final DiyManager owner;

	DiyMessageListener(DiyManager diymanager1) {
		super();
		this.owner = diymanager1;
	}

	@Override
	public void onDataChange(int groupid, int childId, Object data, List objList) {
		if (6 == groupid) {
			switch (childId) {
			case 100:
				owner.refreshDiy();
				break;

			case 101:
				owner.refreshSimpleMode(false);
				break;

			case 102:
				owner.refreshSimpleMode(true);
				break;

			default:
				break;
			}
		}
		// Runs for every group and passes groupid, data and list on with code 1100; childId is not
		// forwarded.
		GoLauncher.broadcastDefault(this, 1100, groupid, data, objList);
	}

}
