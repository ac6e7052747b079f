/*
 * Narrows the edit bar to the select toggle and the done button, for picking a play list. Delete
 * and share are removed from the layout, and their taps are not handled. Done passes the stored
 * play list to listener.select, and that list is null if setPlayList was never called.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;

import com.evrotia.core.mars.Widget;

public class PlayListDoneActionBar extends MediaEditActionBar {

	private PlayListInfo playList;

	public PlayListDoneActionBar(Context context, int id, int x, int y, int width,
			int height) {
		super(context, id, x, y, width, height);

		removeComponent(deleteButton);
		removeComponent(shareButton);
	}

	public void setPlayList(PlayListInfo playList) {
		this.playList = playList;
	}

	@Override
	public void onPanelClicked(Widget component) {

		if (listener != null) {

			if (component == selectButton.getIcon()) {
				if (selectButton.getMode() == 0) {
					listener.cancelSelection();
				}
				else if (selectButton.getMode() == 1) {
					listener.updateView();
				}
			}
			else if (component == doneButton.getIcon()) {
				listener.select(playList);
			}
		}
	}
}
