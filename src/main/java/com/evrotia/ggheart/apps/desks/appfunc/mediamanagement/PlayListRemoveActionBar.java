/*
 * Turns the edit bar into a bar for editing a play list. Share is dropped, a remove button is
 * added, and done is re-added after it, so the buttons are added in the order select, delete,
 * remove, done. Delete and remove both go through updateSelection, which acts only when the
 * listener is a MusicPanel and passes the stored play list with true for delete and false for
 * remove. The inherited onSizeChanged handles the shared buttons, and this class also sets whether
 * the remove button is enabled.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;

import go.launcher.theme.KissMe.R;

public class PlayListRemoveActionBar extends MediaEditActionBar {

	protected IconTitleBar removeButton;

	private PlayListInfo playList;

	public PlayListRemoveActionBar(Context context, int id, int x, int y, int width,
			int height) {
		super(context, id, x, y, width, height);

		removeComponent(shareButton);
		removeComponent(doneButton);

		// Uses the sizes and text size that the base constructor stored, so the new button matches
		// the inherited ones.
		removeButton = new IconTitleBar(activity, id, 0, 0, bottomHeight, buttonSize);
		removeButton.setListener(this);
		removeButton.setLayoutMode(4);
		removeButton.setTitleResId(R.string.edit_button_remove);
		removeButton.setTextSize(textSize);

		addComponent(removeButton);
		addComponent(doneButton);
	}

	@Override
	public void applyTheme(String packageName) {

		super.applyTheme(packageName);

		Drawable image = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.removeIcon,
				packageName);

		if (image != null) {
			removeButton.setIconImage(image);
		}

		Drawable icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.removeLightIcon,
				packageName);

		if (icon != null) {
			removeButton.setIconDrawable(icon);
		}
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
				listener.setSelectAll(false);
			}
			else if (component == deleteButton.getIcon()) {
				updateSelection(true);
			}
			else if (component == removeButton.getIcon()) {
				updateSelection(false);
			}
		}
	}

	public void setPlayList(PlayListInfo playList) {
		this.playList = playList;
	}

	private void updateSelection(boolean add) {

		// With any other listener type, delete and remove do nothing.
		if (listener instanceof MusicPanel) {
			((MusicPanel)listener).setPlaylist(playList, add);
		}
	}

	@Override
	public void onSizeChanged(int newSelectionCount, int baseSelectionCount) {

		super.onSizeChanged(newSelectionCount, baseSelectionCount);

		// removeButton is assigned only after the base constructor returns, so calls made before
		// that find it null.
		if (removeButton != null) {

			if (newSelectionCount > 0) {
				removeButton.setButtonEnabled(true);
			}
			else {
				removeButton.setButtonEnabled(false);
			}
		}
	}
}
