package com.evrotia.ggheart.appgame.appcenter.logic;

/**
 * An update row whose download the user has confirmed.
 */
public interface AppStatusListener {
	public void onStatusChanged();
}
