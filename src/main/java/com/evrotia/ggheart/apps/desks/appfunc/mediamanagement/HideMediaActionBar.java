/*
 * Builds a two-button bar for use while media items are selected: a select toggle and a hide
 * button, each a square whose side is the bottom bar height. The bar is its own click listener and
 * passes taps to the MediaActions listener given through setListener. onSizeChanged follows the
 * selection count and switches the select toggle between its two modes. applyTheme loads the
 * button drawables and releaseResources drops them, so a released bar needs applyTheme again
 * before its icons show.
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
public class HideMediaActionBar extends AppFuncBarLayout implements PanelClickListener {

	protected SelectActionBar selectButton;
	protected IconTitleBar deleteButton;

	/**
	 * Receives every action, and stays null until setListener is called; clicks before that are
	 * ignored.
	 */
	protected MediaActions listener;

	public HideMediaActionBar(Context context, int id, int x, int y, int width, int height) {

		super(context, id, x, y, width, height, 2);

		initButtons(id);
	}

	private void initButtons(int id) {

		setShowDivider(true);

		// 按钮的大小为 setting bar的高度
		int bottomHeight = helper.getDimension(R.dimen.appfunc_bottomheight);
		int textSize = helper.getDimension(R.dimen.media_management_edit_action_bar_text_size);

		// select button
		selectButton = new SelectActionBar(activity, id, 0, 0, bottomHeight,
				bottomHeight);

		selectButton.setListener(this);
		selectButton.setLayoutMode(4);
		selectButton.setTextSize(textSize);
		// hide
		deleteButton = new IconTitleBar(activity, id, 0, 0, bottomHeight, bottomHeight);
		deleteButton.setListener(this);
		deleteButton.setLayoutMode(4);
		deleteButton.setTitleResId(R.string.hide_media);
		deleteButton.setTextSize(textSize);

		addComponent(selectButton);
		addComponent(deleteButton);

		// Starts the select toggle in mode 0, the same mode onSizeChanged picks for an empty
		// selection.
		resetState();
	}

	@Override
	public void releaseResources() {

		super.releaseResources();

		selectButton.clearIcons();
		deleteButton.setIconImage((Drawable)null);
		deleteButton.setIconDrawable(null);
	}

	@Override
	public void applyTheme(String packageName) {

		super.applyTheme(packageName);

		selectButton.setIconTheme(packageName);

		// The hide button reuses the theme's done icons, and a null result leaves the button's
		// earlier drawable in place.
		Drawable image = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.doneIcon,
				packageName);

		if (image != null) {
			deleteButton.setIconImage(image);
		}

		Drawable icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.doneLightIcon,
				packageName);

		if (icon != null) {
			deleteButton.setIconDrawable(icon);
		}
	}

	@Override
	public void onPanelClicked(Widget component) {

		if (listener != null) {

			// Clicks are matched against each button's inner icon widget, not the bar itself. Mode
			// 0 cancels the selection, mode 1 calls updateView, and any other mode does nothing.
			if (component == selectButton.getIcon()) {
				if (selectButton.getMode() == 0) {
					listener.cancelSelection();
				}
				else if (selectButton.getMode() == 1) {
					listener.updateView();
				}
			}
			else if (component == deleteButton.getIcon()) {
				
				// The hide call comes before setEditable(false), so it runs while edit mode is
				// still on.
				listener.hideSelectedFiles();
				listener.setEditable(false);
			}
		}
	}

	public void setListener(MediaActions listener) {
		this.listener = listener;
	}

	@Override
	public void onSizeChanged(int newSelectionCount, int baseSelectionCount) {

		// Only the two ends change the mode. With a base of 5, a count of 0 gives mode 0, a count
		// of 5 gives mode 1, and a count of 3 keeps the current mode.
		if (newSelectionCount == 0) {
			selectButton.setMode(0);
		}
		else if (newSelectionCount == baseSelectionCount) {
			selectButton.setMode(1);
		}
	}

	private void resetState() {

		selectButton.setMode(0);
	}
}
