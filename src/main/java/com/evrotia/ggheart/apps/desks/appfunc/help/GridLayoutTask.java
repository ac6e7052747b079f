package com.evrotia.ggheart.apps.desks.appfunc.help;

import android.os.Process;

import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.launcher.GOLauncherApp;

// 在后台线程中保存行列设置
class GridLayoutTask implements Runnable {
	final AppFuncHelper helper;
	final int columns, rows;

	GridLayoutTask(final AppFuncHelper helper, final int columns, final int rows) {
		this.helper = helper;
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// wait() releases the lock while blocked. The loaded check runs once, and an interrupt
		// lets the task continue without the data.
		synchronized (helper.loadLock) {
			AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
			if (manager != null) {
				if (!manager.isDataLoaded()) {
					// 若没加载，则锁住再说
					try {
						helper.loadLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			FuncAppSettings settings = GOLauncherApp
					.getSettingsManager().getFuncAppSettings();
			// Keys 17 and 18 (the icon size and label visibility setters) hold the columns and
			// the rows that the drawer settings' custom grid dialog starts from.
			settings.setIconSize(columns);
			settings.setLabelVisibility(rows);
			// Cleared inside the lock so startLayoutThread may start a new task afterwards.
			helper.loadThread = null;
		}
	}
}
