/*
 * Callback that receives the index of a selected item.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

public interface IndexSelectListener {
	public void onIndexSelected(int index);
}
