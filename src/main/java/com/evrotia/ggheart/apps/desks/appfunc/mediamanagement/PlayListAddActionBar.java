/*
 * Extends the media detail header with an add button for one play list. A tap on the primary
 * button's icon opens the MediaMenu callback, the add button sends a message through MessageCenter
 * that carries the play list, and the secondary button asks to open the view. setPlayList must be
 * given a non-null list before these are useful, because it also sets the path and the primary
 * button's title from the list name.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.core.mars.Widget;

public class PlayListAddActionBar extends MediaDetailView {

	protected AppFuncIconButton addButton;

	private PlayListInfo playList;

	public PlayListAddActionBar(Context context, int id, int x, int y, int width, int height) {

		super(context, id, x, y, width, height);

		addButton = new AppFuncIconButton(activity, id, 0, 0, bottomHeight, actionBarHeight);
		addButton.setClickListener(this);
		addComponent(addButton, 1);
	}

	@Override
	public void applyTheme(String packageName) {

		super.applyTheme(packageName);

		Drawable icon = appFuncData
				.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.addIcon, packageName);

		if (icon != null) {
			addButton.setIconDrawable(icon);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.addLightIcon, packageName);

		if (icon != null) {
			addButton.setBackgroundDrawable(icon);
		}
	}

	@Override
	public void onPanelClicked(Widget component) {

		if (component == primaryButton.getIcon()) {

			if (callback != null) {
				callback.show(XViewFrame.getInstance());
			}
		}
		else if (component == addButton) {

			// The play list is the second element of the payload array, and the other arguments
			// are fixed values.
			MessageCenter.getInstance().send(42L,
					59, new Object[] {
							8, playList, null, null });
		}
		else if (component == secondaryButton) {
			setOpened(true);
		}
	}

	// Opens only when the play list has files
	@Override
	public void setOpened(final boolean opened) {

		if (playList != null && playList.files != null && playList.files.size() > 0) {
			super.setOpened(true);
		}
	}

	public void setPlayList(PlayListInfo playList) {
		this.playList = playList;
		// Reads the list's name directly, so a null argument throws here.
		currentPath = this.playList.name;
		primaryButton.setTitle(currentPath);
	}

	public PlayListInfo getScroller() {
		return playList;
	}
}
