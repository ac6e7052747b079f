package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The key methods take the same arguments as KeyEvent.Callback's onKeyDown, onKeyMultiple and
 * onKeyUp.
 */
public interface SearchKeyHandler {
	boolean onKeyDown2(int i, KeyEvent keyevent);

	boolean onKeyMultiple2(int i, int j, KeyEvent keyevent);

	boolean onKeyUp2(int i, KeyEvent keyevent);

	boolean startSearch(String s, boolean flag, Bundle bundle, boolean flag1);
}
