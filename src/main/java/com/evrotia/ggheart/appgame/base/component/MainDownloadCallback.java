package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.appcenter.component.AppsUpdateView;
import com.evrotia.ggheart.appgame.appcenter.component.PackageActionCallback;

class MainDownloadCallback implements PackageActionCallback {

	final MainViewGroup mainView;
	
	MainDownloadCallback(MainViewGroup mainView) {
		this.mainView = mainView;
	}

	/**
	 * The no-update app at position action (all of them for a null package) is told again: it goes
	 * back to the update list.
	 */
	@Override
	public void onPackageAction(String pkgName, int action) {
		AppsUpdateView updateList = mainView.getUpdateList();
		if (updateList != null) {
			updateList.updatePackage(pkgName, action);
		}
	}

}
