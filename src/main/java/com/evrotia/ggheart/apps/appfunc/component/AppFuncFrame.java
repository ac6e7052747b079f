/*
 * Builds an app-drawer frame that holds a screen component wrapping the app grid, with a two-panel
 * content view beside it, and reacts to MessageCenter messages and widget events. The constructor
 * wires the data model, grid and panels and registers for messages. Sorting runs in two steps:
 * showSortDialog offers the styles, and sortApps broadcasts a command, saves the chosen style and
 * starts a background SortThread. setBounds sizes the drawer from the action-bar setting and
 * orientation, then gives the grid its orientation, paddings and size. onHide closes any open sort
 * dialog.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncScreen;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncListModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class AppFuncFrame extends AppFuncBaseComponent implements EventHandler {
	private Thread sortThread;
	private AppFuncScreen drawer;
	private AlertDialog sortDialog;
	/**
	 * Package-private; showSortDialog loads the saved style into it, and it is passed as the
	 * initially checked item.
	 */
	int sortStyle;
	private AppFuncHelper layoutHelper;

	public AppFuncFrame(Activity activity, int left, int top, int right, int bottom, int width, int state) {
		super(activity, left, top, right, bottom, width, state);
		sortThread = null;
		drawer = null;
		sortDialog = null;
		layoutHelper= AppFuncHelper.getInstance(activity);
		// Created with zero size; its real size is set only later, by layoutDrawer during
		// setBounds.
		drawer = new AppFuncScreen(activity, left, 0, 0, 0, 0);
		this.dataModel.setListener(new SortSettingObserver(this));
		// This frame's onMessage receives the ids it registers here, while id 2 goes straight to
		// appFuncView.
		MessageCenter.getInstance().register(1, this);
		MessageCenter.getInstance().registerPoint(10002, this);
		MessageCenter.getInstance().register(2, appFuncView);
		// The bar below the grid; in edit mode it turns to the strip of desktop screens.
		contentView.setPrimaryPanel(new AppFuncHomeView(context, left, top, right, bottom, width));
		contentView.setSecondaryPanel(new AppFuncPagedView(activity, left, top, right, bottom, width));

		appFuncView.setPendingState(state);
		appFuncView.setDragArmed(true);
		appFuncView.setDisplayMode(1);
		appFuncView.setListener(this);
		// Editing is on unless the appFuncDisabled setting is set; message 10002 re-applies this
		// same check.
		appFuncView.setEditEnabled(!GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().appFuncDisabled);
		drawer.setWorkspace(appFuncView);
		addComponent(drawer);
		addComponent(contentView);
	}

	/**
	 * The command goes out before the style is saved and the thread starts. Each call starts a new
	 * SortThread named "func_sort", and the field keeps only the latest one.
	 */
	final void sortApps(int itemCaused) {
		sendSortCommand();
		GOLauncherApp.getSettingsManager().getSortSettings().setSortStyle(itemCaused, false);
		Log.i("pl", "itemCaused is" + itemCaused);
		sortThread = new SortThread(this, "func_sort", itemCaused);
		sortThread.start();
	}

	/**
	 * The adapter is set only when the array has items, and setSingleChoiceItems then binds the
	 * same array resource with the saved style checked.
	 */
	public void showSortDialog() {
		AlertDialog.Builder sortDialogBuilder = new ReflectiveDialogBuilder(activity);
		sortStyle = GOLauncherApp.getSettingsManager().getSortSettings().getSortStyle();
		sortDialogBuilder.setTitle(activity.getString(R.string.dlg_sortChangeTitle));
		sortDialogBuilder.setPositiveButton(R.string.ok, new SortConfirmListener(this));
		CharSequence items[] = activity.getResources().getTextArray(R.array.select_sort_style);
		if (items != null && items.length > 0) {
			ArrayAdapter<?> styleAdapter = new ArrayAdapter<Object>(activity,
					R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, items);
			sortDialogBuilder.setAdapter(styleAdapter, null);
		}
		sortDialogBuilder.setSingleChoiceItems(R.array.select_sort_style, sortStyle,
				new SortChoiceListener(this));
		// If show throws, a short error toast appears and sortDialog keeps its previous value; if
		// the toast runs out of memory, native heap memory is released.
		try {
			sortDialog = sortDialogBuilder.show();
		} catch (Exception ce) {
			try {
				ToastMaker.makeText(context, R.string.alerDialog_error, Toast.LENGTH_SHORT)
						.show();
			} catch (OutOfMemoryError e) {
				NativeHeapMonitor.releaseMemory();
			}
		}
	}

	private void sendSortCommand() {
		MessageCenter.getInstance().send(6, 66, null); // 排序
	}

	/**
	 * Synchronized on the frame, so two threads never send the refresh command at the same moment.
	 */
	public synchronized void sendRefreshCommand() {
		MessageCenter.getInstance().send(6, 67, null);
	}

	@Override
	public void onMessage(int msg, Object param) {
		// Ids not listed fall to default and are ignored.
		switch (msg) {
			case 8: {
				appFuncView.setEditMode(false);
				// The Running tab's grid listens on 4 and leaves edit mode too.
				MessageCenter.getInstance().send(4L, 8, null);
				break;
			}
			case 32: {
				contentView.refresh();
				break;
			}
			case 10000: {
				contentView.releasePanels();
				break;
			}
			case 10001: {
				contentView.isSelectMode();
				break;
			}
			case 10002: {
				appFuncView.setEditEnabled(!GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().appFuncDisabled);
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	protected AbstractAppFuncModel createDataModel() {
		// A show-name mode of 1 or above shows the icons' names.
		return new AppFuncListModel(activity, AppFuncContainer.getRecentAppHelper().getRowNumber() >= 1);
	}

	/**
	 * 设置组件的位置
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The order matters: the drawer must be sized before updateDrawerParams reads
		// drawer.getWidth() and getHeight().
		updateBounds(left, top, right, bottom);
		layoutDrawer(left, top, right, bottom);
		updateDrawerParams(left, top, right, bottom);
		super.setBounds(left, top, right, bottom);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if (drawer != null) {
			return drawer.onKeyEvent(event);
		} else {
			return false;
		}
	}
	
	@Override
	public boolean handleEvent(Widget view, byte command, Object object, int arg, Object extra) {
		if (view == contentView && appFuncView != null) {
			appFuncView.setEditMode(false);
		}
		if (view == appFuncView && command == 10) {
			clearAppFuncCache();
		}
		return true;
	}
	
	/**
	 * 布置Drawer上面各个组件的参数和位置
	 */
	protected void layoutDrawer(int left, int top, int right, int bottom) {
		// The bar takes no space unless the action-bar setting equals 1. In portrait it takes
		// height, otherwise width: for example, 480x800 portrait bounds with a 60px bar give a
		// 480x740 drawer.
		int barSize = 0;
		
		if (settings.getShowActionBar() == 1) {
			barSize = layoutHelper.getDimension(R.dimen.appfunc_bottomheight);
		}
		
		if (layoutHelper.isPortrait()) {
			drawer.setSize(right - left, bottom - top - barSize);
		} else {
			drawer.setSize(right - left - barSize, bottom - top);
		}
	}
	
	/**
	 * 设置组件的参数
	 */
	protected void updateDrawerParams(int left, int top, int right, int bottom) {
		refreshAppFuncView();
		
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Six density-independent pixels: at density 1.5 this is 9px, so a doubled padding is
		// 18px.
		int hideArea = (int) (6 * metrics.density);
		// Orientation comes from the display metrics, not layoutHelper; a square display counts as
		// 1, not 2.
		if (metrics.widthPixels > metrics.heightPixels) {
			appFuncView.setOrientation((byte) 2);
		} else {
			appFuncView.setOrientation((byte) 1);
		}
		// With the bar on top, the top padding is doubled and the bottom padding is hideArea in
		// portrait or 0 in landscape. In any other position, only the bottom padding is set, to
		// twice hideArea.
		if (GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().barPosition.equals("top")) {
			appFuncView.setPaddingTop(hideArea * 2);
			if (layoutHelper.isPortrait()) {
				appFuncView.setPaddingBottom(hideArea);
			} else {
				appFuncView.setPaddingBottom(0);
			}
		} else {
			appFuncView.setPaddingTop(0);
			appFuncView.setPaddingBottom(hideArea * 2);
		}
		appFuncView.setPaddingLeft(0);
		appFuncView.setPaddingRight(0);

		appFuncView.setSize(drawer.getWidth(), drawer.getHeight());
		// Runs last, after the orientation, paddings and size are all set.
		appFuncView.applyLayoutConfig();
	}

	public void showTabs() {
		if (contentView != null) {
			contentView.setVisible(true);
		}
	}

	public void hideTabs() {
		if (contentView != null) {
			contentView.setVisible(false);
		}
	}

	public int getContentHeight() {
		int height = 0;
		// In landscape the bar sits at the side, matching layoutDrawer taking its size from the
		// width, so the width is returned.
		if (layoutHelper.isPortrait()) {
			height = contentView.getHeight();
		} else {
			height = contentView.getWidth();
		}
		return height;
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	@Override
	protected void onHide() {
		// The reference is cleared even when the dialog is not showing, so the next showSortDialog
		// builds a fresh one.
		if (sortDialog != null) {
			if (sortDialog.isShowing()) {
				sortDialog.dismiss();
			}
			sortDialog = null;
		}
		super.onHide();
	}
}
