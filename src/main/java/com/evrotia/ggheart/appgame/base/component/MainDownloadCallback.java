package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.appcenter.component.PackageActionCallback;

class MainDownloadCallback implements PackageActionCallback {

	final MainViewGroup mainView;
	
	MainDownloadCallback(MainViewGroup mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onPackageAction(String pkgName, int action) {
	}

}
