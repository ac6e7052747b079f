package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

/**
 * Icon button that sends a message to the message center when clicked.
 */
public class AppFuncDockPanel extends AppFuncIconButton implements PanelClickListener {

	public AppFuncDockPanel(Activity activity, int id, int x, int y, int w, int h) {
		super(activity, id, x, y, w, h);
		// Registers itself, so every click on this button reaches onPanelClicked.
		setClickListener(this);
	}
	
	@Override
	public void onPanelClicked(Widget panel) {
		// Sends a fixed message with no payload; the clicked widget is ignored.
		MessageCenter.getInstance().send(6L, 7, null);
	}
}
