/*
 * Background thread that sorts the application list in the mode given: 0 by title ascending, 1 and
 * 2 by time descending and ascending, and 3 by count descending.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncExceptionHandler;
import com.evrotia.ggheart.data.DatabaseException;

class SortThread extends Thread {
	final AppFuncFrame	owner;
	final int			mode;

	SortThread(AppFuncFrame appFuncFrame, String string, int mode) {
		super(string);
		this.owner = appFuncFrame;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			switch (mode) {
				case 0 : {
					AppFuncContainer.getAppFuncManager().sortByTitle("ASC");
					break;
				}
				case 1 : {
					AppFuncContainer.getAppFuncManager().sortByTime("DESC");
					break;
				}
				case 2 : {
					AppFuncContainer.getAppFuncManager().sortByTime("ASC");
					break;
				}
				case 3 : {
					AppFuncContainer.getAppFuncManager().sortByCount("DESC");
					break;
				}
				// Any other mode leaves the order unchanged.
				default :
					break;
			}
		} catch (DatabaseException e) {
			AppFuncExceptionHandler.handleException(e);
			owner.sendRefreshCommand();
		}
	}
}
