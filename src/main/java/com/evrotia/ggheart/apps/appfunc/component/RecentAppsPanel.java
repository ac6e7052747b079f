/*
 * Shows the grid of recently used applications. When the list is empty it draws a themed
 * placeholder icon with a message instead. Message 10001 loads the theme drawable and text before
 * layout. setBounds then positions them, caps the adapter at one screen of cells and adds or
 * removes the content view by item count. Keyboard focus is a small state machine in keyState. In
 * state 0 the panel itself is focused; in state 1 or -1 keys go to the grid. Enter in state 0
 * opens a confirm dialog that clears the recent list.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.go.util.PackageUtils;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.RecentAppsAdapter;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class RecentAppsPanel extends AppFuncBaseComponent implements EventHandler {
	private int iconWidth = 0;
	private int iconHeight = 0;
	private Rect iconBounds = new Rect();
	private Drawable recentDrawable = null;
	private String emptyText = null;
	private float textX = 0f;
	private float textY = 0f;
	private int recentColor;
	private Paint textPaint = null;
	/**
	 * -1 means focus is outside or in the grid, 0 means the panel is focused, and 1 means the grid
	 * is focused after moving down or right.
	 */
	private int keyState;
	Dialog confirmDialog;

	public RecentAppsPanel(Activity activity,
			int left,
			int top,
			int right,
			int bottom,
			int locIndex,
			int curIndex) {
		super(activity, left, top,right, bottom, locIndex, curIndex);
		appFuncView.setListener(this);
		addComponent(appFuncView);
		contentView.setPrimaryPanel(new RecentDockItem(activity ,left ,top , right, bottom, locIndex));
		// The paint must exist before loadRecent, which sets its colour.
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		loadRecent();
		keyState = -1;
		textPaint.setColor(recentColor);
		textPaint.setTextSize(AppFuncHelper.getInstance(activity).scaleToScreen(24));
	}

	private void loadRecent() {
		String theme = ThemeManager.getInstance(activity).getCurrentThemePackage();
		String appFuncTheme = null;
		// A separate theme name is chosen only when the settings name differs from the current
		// theme. Otherwise, or when the package check fails, the theme bridge's current package is
		// used.
		if (!theme.equals(GOLauncherApp.getSettingsManager().getAppFuncManager().getThemeName())) {
			appFuncTheme = GOLauncherApp.getSettingsManager().getAppFuncManager().getThemeName();
		}
		if (!PackageUtils.isPackageInstalled(context, appFuncTheme)) {
			appFuncTheme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
		}
		recentDrawable = manager.loadThemeDrawable(manager.getThemeInfo().mRecentDockBean.noDataBgIcon, appFuncTheme);
		recentColor = manager.getThemeInfo().mAppIconBean.textColor;
		textPaint.setColor(recentColor);
	}

	@Override
	public void onMessage(int message, Object param) {
		// 10000 releases panels and drops the placeholder. 10001 reloads it and its size, which
		// setBounds needs, so layout should follow 10001.
		if (message == 10000) {
			contentView.releasePanels();
			recentDrawable = null;
		} else if (message == 10001) {
			contentView.isSelectMode();
			loadRecent();
			if (recentDrawable != null) {
				iconWidth = recentDrawable.getIntrinsicWidth();
				iconHeight = recentDrawable.getIntrinsicHeight();
			}

			Resources resource = context.getResources();
			emptyText = resource.getString(R.string.appfunc_no_recent_data);
		}
	}

	@Override
	protected AbstractAppFuncModel createDataModel() {
		// The adapter is told up front whether there is at least one recent entry to clear.
		boolean canClear = (AppFuncContainer.getRecentAppHelper().getRecentCount() >= 1);
		return new RecentAppsAdapter(activity,canClear);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		updateBounds(left, top, right, bottom);

		// The placeholder is centred horizontally, with its top a density-scaled 70 below the
		// panel top. For example, width 480 and icon width 120 give left 180 and right 300.
		iconBounds.set((width - iconWidth) / 2,
				AppFuncHelper.getInstance(activity).scaleByDensity(70f),
				(width - iconWidth) / 2 + iconWidth,
				AppFuncHelper.getInstance(activity).scaleByDensity(70f)
						+ iconHeight);

		if (recentDrawable != null) {
			recentDrawable.setBounds(iconBounds);
		}

		if (emptyText != null) {
			// The empty message is centred horizontally, 44 density-scaled pixels below the icon.
			float textWidth = textPaint.measureText(emptyText);
			textX = (width - textWidth) / 2;
			textY = iconBounds.bottom + AppFuncHelper.getInstance(activity).scaleByDensity(44f);
		}

		layoutPanel(left, top, right, bottom);

		RecentAppsAdapter dm = (RecentAppsAdapter) dataModel;
		// The adapter is limited to one screen of cells, for example 4 columns times 5 rows gives
		// 20, and is refreshed before the count is checked.
		dm.setMaxCount(appFuncView.getColumnCount() * appFuncView.getRowCount());

		dm.refresh();
		// The content view is present only when there are items, so the placeholder drawn by
		// onDraw is not covered.
		if (dm.getCount() == 0) {
			this.removeComponent(contentView);
		} else {
			this.addComponent(contentView);
		}

		super.setBounds(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dataModel.getCount() == 0) {
			if (recentDrawable != null)
				recentDrawable.draw(canvas);
			if (emptyText != null)
				canvas.drawText(emptyText, textX, textY, textPaint);
		} else
			super.onDraw(canvas);
	}

	@Override
	public boolean handleEvent(Widget component,
			byte eventType,
			Object object,
			int curIndex,
			Object param) {
		boolean handled = false;

		// Every event from the grid counts as handled. Event type 10 returns keyboard focus to the
		// panel through clearAppFuncCache.
		if (component == appFuncView) {
			if (eventType == 10) {
				clearAppFuncCache();
			}
			handled = true;
		}

		return handled;
	}

	protected void layoutPanel(int left, int top, int right, int bottom) {
		refreshAppFuncView();

		DisplayMetrics display = activity.getResources()
				.getDisplayMetrics(); /* 获取当前屏幕对象的各个像素值 */
		// The padding is 6dp in pixels; at density 1.5 it is 9px, so a doubled margin is 18px.
		int bottomPadding = (int) (6f * display.density);
		int mRightPadding;

		if (settings.getShowActionBar() == 1)
			mRightPadding = helper.getDimension(R.dimen.appfunc_bottomheight);
		else
			mRightPadding = 0;

		// In landscape the action bar space is taken from the width, and in portrait from the
		// height, with a different layout mode for each.
		if (display.widthPixels > display.heightPixels) {
			appFuncView.setLayoutMode((byte) 2);
			appFuncView.setSize(right - left - mRightPadding, bottom - top);
		} else {
			appFuncView.setLayoutMode((byte) 1);
			appFuncView.setSize(right - left, bottom - top - mRightPadding);
		}

		// With the dock at the top, the grid gets double padding above it, and single padding
		// below only in portrait; otherwise the double padding goes below.
		if (GOLauncherApp.getSettingsManager().getStyleInfo().dockPosition
				.equals("top")) {
			appFuncView.setMarginTop(bottomPadding * 2);
			if (!helper.isPortrait())
				appFuncView.setMarginBottom(0);
			else
				appFuncView.setMarginBottom(bottomPadding);
		} else {
			appFuncView.setMarginTop(0);
			appFuncView.setMarginBottom(bottomPadding * 2);
		}
		appFuncView.setOffsetX(0);
		appFuncView.setOffsetY(0);
		appFuncView.relayoutItems();
	}

	@Override
	public boolean hasAppFuncItems() {
		return getDataModel().getCount() > 0;
	}

	@Override
	public void clearAppFuncCache() {
		keyState = 0;
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected)
			keyState = 0;
		else
			keyState = -1;
	}

	private void showConfirmDialog() {
		 ReflectiveDialogBuilder builder = new ReflectiveDialogBuilder(activity);
		 builder.setTitle(activity.getString(R.string.dlg_promanageTitle));
		 builder.setMessage(activity.getString(R.string.dlg_recentContent));
		 builder.setPositiveButton(activity.getString(R.string.ok), new ConfirmClearListener(this));
		 builder.setNegativeButton(activity.getString(R.string.cancel), null);
		 confirmDialog = builder.show();
		 confirmDialog.setOnKeyListener(new DialogKeyListener(this));
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean handled = false;
		boolean isPortrait = AppFuncHelper.getInstance(activity).isPortrait();

		// In states 1 and -1 keys go straight to the grid; the panel handles keys itself only in
		// state 0.
		if ((keyState == 1 || keyState == -1) && appFuncView != null) {
			handled = appFuncView.onKeyEvent(event);
		} else if (keyState == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Down in portrait, or right in landscape, moves focus into the grid only when
				// there are items. Up or left goes back to the controller.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (isPortrait) {
						if (getDataModel().getCount() > 0) {
							keyState++;
							appFuncView.setSelected(true);
						}
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					if (isPortrait) {
						keyState = -1;
						AppFuncController.getInstance().onShow();
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (!isPortrait) {
						keyState = -1;
						AppFuncController.getInstance().onShow();
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (!isPortrait) {
						if (getDataModel().getCount() > 0) {
							keyState++;
							appFuncView.setSelected(true);
						}
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// Activation keys act on release, so the confirm dialog opens once per press.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					showConfirmDialog();
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// The back message is suppressed when an icon tap already consumed the touch.
					if (!AppFuncIconElement.touchConsumed) {
						MessageCenter.getInstance().send(
							6L,
							7,
							null);
					}
				}
			}
			// Every key is reported handled in state 0, even unrecognised ones.
			handled = true;
		} else {
			// Any other state resets the consumed-touch flag and leaves the key unhandled.
			AppFuncIconElement.touchConsumed = false;
		}

		return handled;
	}

	public void dismissConfirm() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	@Override
	protected synchronized void onHide() {
		dismissConfirm();
		super.onHide();
	}
}
