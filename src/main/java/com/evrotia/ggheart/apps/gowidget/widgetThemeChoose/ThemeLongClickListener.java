/*
 * On a long press, shows the screen-unlock toast if the style lock setting is on, and always
 * consumes the event.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.ScreenLockNotifier;
import com.evrotia.ggheart.launcher.GOLauncherApp;

class ThemeLongClickListener implements View.OnLongClickListener {
	final WidgetThemeChooseFrame frame;
	
	ThemeLongClickListener(WidgetThemeChooseFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal) {
			ScreenLockNotifier.showScreenUnlockToast(frame.context);
		}
		
		return true;
	}
}
