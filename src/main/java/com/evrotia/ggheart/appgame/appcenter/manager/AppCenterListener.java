package com.evrotia.ggheart.appgame.appcenter.manager;

/**
 * The update list, told when the user has confirmed "update all".
 */
public interface AppCenterListener {
	public void onCommit();
}
