/*
 * Builds the edit bar for use while media items are selected: a select toggle followed by delete,
 * share and done buttons, each a titled square whose side is the bottom bar height. onPanelClicked
 * sends taps on the buttons' icons to a MediaActions listener, and the delete tap picks a message
 * string by the listener's concrete page type. onSizeChanged keeps the select toggle's mode, and
 * whether delete and share are enabled, in step with the selection count. The button fields and
 * sizes are protected, and subclasses use them after this constructor runs to remove, re-add or
 * add buttons.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;

import go.launcher.theme.KissMe.R;

/**
 * 编辑操作条
 */
public class MediaEditActionBar extends AppFuncBarLayout implements PanelClickListener {

	protected SelectActionBar selectButton;
	protected IconTitleBar deleteButton;
	protected IconTitleBar shareButton;
	protected IconTitleBar doneButton;

	protected MediaActions listener;

	/**
	 * These are stored in initButtons so that subclass constructors can size and style extra
	 * buttons the same way.
	 */
	protected int bottomHeight;
	protected int buttonSize;
	protected int textSize;

	public MediaEditActionBar(Context context, int id, int x, int y, int width, int height) {

		super(context, id, x, y, width, height, 2);

		// Runs after super, because it reads helper and activity from the base class.
		initButtons(id);
	}

	private void initButtons(int id) {

		setShowDivider(true);

		// 按钮的大小为 setting bar的高度
		bottomHeight = helper.getDimension(R.dimen.appfunc_bottomheight);
		buttonSize = bottomHeight;

		textSize = helper.getDimension(R.dimen.media_management_edit_action_bar_text_size);

		// select button
		selectButton = new SelectActionBar(activity, id, 0, 0, buttonSize,
				buttonSize);

		selectButton.setListener(this);
		selectButton.setLayoutMode(4);
		selectButton.setTextSize(textSize);
		// delete
		deleteButton = new IconTitleBar(activity, id, 0, 0, buttonSize, buttonSize);
		deleteButton.setListener(this);
		deleteButton.setLayoutMode(4);
		deleteButton.setTitleResId(R.string.edit_button_delete);
		deleteButton.setTextSize(textSize);
		// share
		shareButton = new IconTitleBar(activity, id, 0, 0, buttonSize, buttonSize);
		shareButton.setListener(this);
		shareButton.setLayoutMode(4);
		shareButton.setTitleResId(R.string.edit_button_share);
		shareButton.setTextSize(textSize);
		// finish
		doneButton = new IconTitleBar(activity, id, 0, 0, buttonSize, buttonSize);
		doneButton.setListener(this);
		doneButton.setLayoutMode(4);
		doneButton.setTitleResId(R.string.edit_button_done);
		doneButton.setTextSize(textSize);

		addComponent(selectButton);
		addComponent(deleteButton);
		addComponent(shareButton);
		addComponent(doneButton);

		// resetState reads deleteButton and shareButton, so it must run after all four buttons are
		// created.
		resetState();
	}

	@Override
	public void releaseResources() {

		super.releaseResources();

		selectButton.clearIcons();
		deleteButton.setIconImage((Drawable)null);
		deleteButton.setIconDrawable(null);
		shareButton.setIconImage((Drawable)null);
		shareButton.setIconDrawable(null);
		doneButton.setIconImage((Drawable)null);
		doneButton.setIconDrawable(null);
	}

	@Override
	public void applyTheme(String packageName) {

		super.applyTheme(packageName);

		selectButton.setIconTheme(packageName);

		// Each drawable is applied only when the theme returns one, so a missing entry keeps
		// whatever the button already showed.
		Drawable image = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.deleteIcon, packageName);

		if (image != null) {
			deleteButton.setIconImage(image);
		}

		Drawable icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.deleteLightIcon, packageName);

		if (icon != null) {
			deleteButton.setIconDrawable(icon);
		}

		image = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.shareIcon, packageName);

		if (image != null) {
			shareButton.setIconImage(image);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.shareLightIcon,
				packageName);

		if (icon != null) {
			shareButton.setIconDrawable(icon);
		}

		image = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.doneIcon,
				packageName);

		if (image != null) {
			doneButton.setIconImage(image);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.doneLightIcon,
				packageName);

		if (icon != null) {
			doneButton.setIconDrawable(icon);
		}
	}

	@Override
	public void onPanelClicked(Widget component) {

		if (listener != null) {

			if (component == selectButton.getIcon()) {
				// Mode 0 cancels the selection and mode 1 calls updateView. onSizeChanged sets
				// mode 0 for an empty selection and mode 1 when the count equals the base count.
				if (selectButton.getMode() == 0) {
					listener.cancelSelection();
				}
				else if (selectButton.getMode() == 1) {
					listener.updateView();
				}
			}
			else if (component == deleteButton.getIcon()) {
				// Delete removes nothing here. It hands setPageIndex a message string resource
				// chosen by the listener's type, with the types checked in this order and the
				// first match winning. A listener of none of these five types gets no call.
				if (listener instanceof ImageFolderPanel) {
					listener.setPageIndex(R.string.delete_gallery_message);
				}
				else if (listener instanceof ImageBrowserPage) {
					listener.setPageIndex(R.string.delete_pic_message);
				}
				else if (listener instanceof MusicFolderPage) {
					listener.setPageIndex(R.string.delete_album_message);
				}
				else if (listener instanceof MediaVideoPage) {
					listener.setPageIndex(R.string.delete_video_message);
				}
				else if (listener instanceof MusicPanel) {
					listener.setPageIndex(R.string.delete_song_message);
				}
			}
			else if (component == shareButton.getIcon()) {
				listener.share();
			}
			else if (component == doneButton.getIcon()) {
					// Done keeps no state of its own here and only passes setSelectAll(false) to
					// the listener.
					listener.setSelectAll(false);
			}
		}
	}

	/** Puts the given button in the share button's place. */
	protected void setShareButton(IconTitleBar button) {
		// Later applyTheme, releaseResources and onSizeChanged calls act on the button passed
		// here.
		shareButton = button;
	}

	public void setListener(MediaActions listener) {
		this.listener = listener;
	}

	@Override
	public void onSizeChanged(int newSelectionCount, int baseSelectionCount) {

		// With a base of 4, counts of 0 and 4 set modes 0 and 1, while a count of 2 keeps the
		// current mode.
		if (newSelectionCount == 0) {
			selectButton.setMode(0);
		}
		else if (newSelectionCount == baseSelectionCount) {
			selectButton.setMode(1);
		}

		// Delete and share can be used only when at least one item is selected.
		if (newSelectionCount == 0) {
			deleteButton.setButtonEnabled(false);
			shareButton.setButtonEnabled(false);
		}
		else {
			deleteButton.setButtonEnabled(true);
			shareButton.setButtonEnabled(true);
		}
	}

	private void resetState() {

		// Matches the state onSizeChanged produces for a selection count of 0.
		selectButton.setMode(0);
		deleteButton.setButtonEnabled(false);
		shareButton.setButtonEnabled(false);
	}
}
