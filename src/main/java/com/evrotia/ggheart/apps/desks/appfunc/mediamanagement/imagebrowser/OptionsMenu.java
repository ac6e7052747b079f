/*
 * Two-item dialog for the image browser, built once and reused. onKey toggles it with the Menu
 * key, and refresh rebuilds a visible dialog. onClick applies the chosen item to the page that the
 * browser's scroller reports as current.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import go.launcher.theme.KissMe.R;

/**
 * 图片浏览的菜单：旋转当前图片、查看详情。Menu 键或菜单按钮打开，再按 Menu 键关闭。
 */
class OptionsMenu implements DialogInterface.OnClickListener {
	private final ImageBrowserView browserView;
	private final Activity activity;
	private AlertDialog dialog;

	OptionsMenu(ImageBrowserView browserView, Activity activity) {
		this.browserView = browserView;
		this.activity = activity;
	}

	void show(ImageBrowserView view) {
		// Built once; later show calls reuse the same dialog and items.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(activity)
					.setItems(new CharSequence[] { activity.getString(R.string.img_browser_rotate),
							activity.getString(R.string.img_browser_details_title) }, this)
					.create();
		}
		// The isShowing check turns a second show call into a no-op.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	void onKey(ImageBrowserView view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isShowing()) {
				dismiss();
			} else {
				show(view);
			}
		}
	}

	/**
	 * 屏幕尺寸变化后重新显示
	 */
	void refresh() {
		if (isShowing()) {
			// Dropping the old instance makes show build a new dialog for the new screen size.
			dialog.dismiss();
			dialog = null;
			show(browserView);
		}
	}

	void dismiss() {
		// The dialog is kept after dismiss so the next show reuses it.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		ImageBrowserScaleView current = browserView.scroller.getCurrentScaleView();
		// With no current page, the click does nothing.
		if (current == null) {
			return;
		}
		// Item 0 is the first entry (rotate); any other index shows details.
		if (which == 0) {
			// recycleImage 让当前图片旋转 90 度
			if (current.isReady()) {
				current.recycleImage();
			}
		} else {
			browserView.showDetails(browserView.getFileInfo(current.index));
		}
	}
}
