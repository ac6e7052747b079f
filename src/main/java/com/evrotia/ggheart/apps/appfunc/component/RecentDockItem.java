/*
 * Dock bar holding a single button that clears the recent-apps list after confirmation. The
 * button's icons come from the theme. A click opens a non-cancelable dialog whose OK handler
 * refreshes the list and removes the button. onShow puts the button back, and onHide closes any
 * open dialog. onDraw adds a divider beside the button on large screens and below it otherwise.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;

import go.launcher.theme.KissMe.R;

public class RecentDockItem extends AppFuncBarLayout implements PanelClickListener {
	private AlertDialog clearDialog = null;
	AppFuncIconButton recentView;

	public RecentDockItem(Context context, int left, int top, int width, int height, int location) {
		super(context, left, top, width, height, location);
		int iconWidth = helper.getDimension(R.dimen.appfunc_home_width);
		int iconHeight = helper.getDimension(R.dimen.appfunc_home_heigth);
		recentView = new AppFuncIconButton(activity, left, 0, 0, iconWidth, iconHeight);
		recentView.setClickListener(this);
		addComponent(recentView, 1);
		setShowDivider(true);
	}

	public void updateRecent(String theme) {
		// super.applyTheme is called explicitly, because this class's applyTheme delegates here
		// and would otherwise recurse.
		super.applyTheme(theme);

		Drawable notmal = appFuncData.loadThemeDrawable(
				appFuncData.getThemeInfo().mRuningDockBean.clearIcon, theme);
		Drawable pressed = appFuncData.loadThemeDrawable(
				appFuncData.getThemeInfo().mRuningDockBean.clearLightIcon, theme);

		// The normal clear icon is the button image, and the highlighted one is set as its
		// background.
		recentView.setIconDrawable(notmal);
		recentView.setBackgroundDrawable(pressed);
	}

	@Override
	public void applyTheme(String theme) {
		updateRecent(theme);
	}

	@Override
	public void onPanelClicked(Widget component) {
		if (component == recentView) {
			layoutStacked();
		}
	}

	private void layoutStacked() {
		 ReflectiveDialogBuilder builder = new ReflectiveDialogBuilder(context);
		 builder.setTitle(context.getString(R.string.dlg_promanageTitle));
		 builder.setMessage(context.getString(R.string.dlg_recentContent));
		 builder.setPositiveButton(context.getString(R.string.ok), new ClearRecentListener(this));
		 builder.setNegativeButton(context.getString(R.string.cancel), null);
		 // With cancelable off, the dialog closes only through OK or Cancel, or through onHide.
		 builder.setCancelable(false);
		 clearDialog = builder.show();
	}

	@Override
	protected synchronized void onHide() {
		if (clearDialog != null) {
			if (clearDialog.isShowing()) {
				clearDialog.dismiss();
			}
			// The reference is cleared, so a later hide does not touch an old dialog.
			clearDialog = null;
		}
		super.onHide();
	}

	@Override
	protected void onShow() {
		// The button is re-added at index 1 because ClearRecentListener removes it after a clear.
		if (recentView != null)
			addComponent(recentView, 1);
		super.onShow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A divider is drawn only while the button is still in the bar.
		if (this.indexOfComponent(recentView) > -1) {
			if (GoLauncher.isLargeScreen()) {

				// On large screens, a vertical strip dividerSize wide sits just left of the
				// button, inset by revision at top and bottom.
				DrawUtils.drawDrawable(canvas,
						horizontalDivider,
						2,
						recentView.posX- dividerSize,
						revision,
						recentView.posX,
						height-revision,
						dividerPaint);

			} else {

				// Otherwise, a strip dividerSize tall runs under the button across the bar.
				DrawUtils.drawDrawable(canvas,
						verticalDivider,
						2,
						offsetX,
						recentView.posY+recentView.getHeight(),
						width-offsetY,
						recentView.posY+recentView.getHeight()+dividerSize,
						dividerPaint);
			}
		}
	}
}
