/*
 * A contract for receiving search key down, multiple and up events and for starting a search; each
 * method returns a boolean result.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Bundle;
import android.view.KeyEvent;

public interface SearchKeyHandler {
	boolean onSearchKeyDown(int keyCode, KeyEvent event);

	boolean onSearchKeyMultiple(int keyCode, int count, KeyEvent event);

	boolean onSearchKeyUp(int keyCode, KeyEvent event);

	boolean startSearch(String query, boolean selectQuery, Bundle appData, boolean global);
}
