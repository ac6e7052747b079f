/*
 * Callback given a package name and an integer action state.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

public interface PackageActionCallback {
	void onPackageAction(String packageName, int state);
}
