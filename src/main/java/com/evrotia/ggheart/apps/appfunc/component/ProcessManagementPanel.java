/*
 * Running-apps panel of the app drawer. It builds a content view from a TaskManagerModel, with a
 * dock group as the primary panel and a running-dock item as the secondary panel. It lays out the
 * icon view for the screen's orientation and action bar, and moves d-pad focus between a tab
 * navigator and the icons. navigationState holds that focus: 0 is the navigator, while -1 and 1
 * hand keys to the icon view. updateScrollState turns touch off until resetState, which also ends
 * a refresh of the dock group begun in onRelease once pendingRefresh is set.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.TaskManagerModel;
import com.evrotia.ggheart.apps.desks.diy.OutOfMemoryHandler;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.data.DataManager;

import go.launcher.theme.KissMe.R;

/**
 * 正在运行的应用程序界面容器, 显示在应用程序抽屉中正在运行的应用程序
 */
public class ProcessManagementPanel extends AppFuncBaseComponent implements EventHandler {

	/**
	 * Kept so onHide can close a confirmation that is still showing.
	 */
	private AlertDialog promptDialog;
	private int navigationState = -1;
	private RunningDockItem appLayer;
	private AppFuncDockGroup overlayLayer;
	/**
	 * When true, resetState switches the dock group's refreshing flag off and clears this; this
	 * class itself only reads and clears it.
	 */
	boolean pendingRefresh = false;
	
	public ProcessManagementPanel(Activity slotActivity, int startX, int startY, int cellWidth,
			int cellHeight, int targetScreen, int pageId) {
		super(slotActivity, startX, startY, cellWidth, cellHeight, targetScreen, pageId);
		// 设置事件监听
		appFuncView.setListener((EventHandler) this);
		// The icon view gets MessageCenter messages sent under id 4.
		MessageCenter.getInstance().register(4L, appFuncView);
		addComponent((Widget) appFuncView);
		// register data observer for refreshing
		dataModel.setListener(new PendingRefreshObserver(this));
		
		// Create and set background layer
		overlayLayer = new AppFuncDockGroup(context, startX, startY, cellWidth, cellHeight,
				targetScreen);
		//设置DataModel
		overlayLayer.setModel((TaskManagerModel) dataModel);
		contentView.setPrimaryPanel(overlayLayer);

		// Create and set main layer
		appLayer = new RunningDockItem(slotActivity, startX, startY, cellWidth, cellHeight,
				targetScreen);
		// The running-dock item becomes the model's component listener only when the model is a
		// TaskManagerModel.
		if (dataModel instanceof TaskManagerModel) {
			((TaskManagerModel) dataModel).setComponentListener(appLayer);
			// the icons built by the base constructor had no dock to report to
			appFuncView.refresh();
		}
		// The bar's second panel, the info and lock areas that a running icon is dropped on.
		contentView.setSecondaryPanel(appLayer);

		addComponent((Widget) contentView);
	}

	/**
	 * 接收消息
	 * 
	 * @param msgId
	 *            消息id
	 * @param obj
	 *            消息内容
	 */
	@Override
	public void onMessage(int msgId, Object obj) {
		switch (msgId) {
			case 10000 : {
				contentView.refresh();
				break;
			}
			case 10001 : {
				contentView.isSelectMode();
				break;
			}
			default :
				break;
		}
	}

	@Override
	protected AbstractAppFuncModel createDataModel() {
		// The history flag is true once the recent-apps list holds at least one app.
		boolean hasHistory = DataManager.getInstance().getRecentAppManager().getRecentApps().size() >= 1;
		return new TaskManagerModel(activity, hasHistory);
	}

	/**
	 * 设置界面组件大小,位置,
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The bounds are stored and the icon view is laid out before the base class receives them.
		updateBounds(left, top, right, bottom);
		applyLayout(left, top, right, bottom);
		super.setBounds(left, top, right, bottom);
	}

	/**
	 * 设置AppFuncView的布局
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	protected void applyLayout(int left, int top, int right, int bottom) {
		refreshAppFuncView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		// 6 dp turned into pixels: at density 2.0 this is 12, so the paddings below become 24 and
		// 12.
		int mAlignText = 6;
		mAlignText = (int) (mAlignText * dm.density);
		// Height of the action bar, or 0 when the setting is not 1.
		int bottombarHeight = (settings.getShowActionBar() == 1)
				? helper.getDimension(R.dimen.appfunc_bottomheight)
				: 0;
		// In landscape the bar takes width, in portrait it takes height; e.g. bounds 0,0,1080,1920
		// with a 150 px bar give a 1080 x 1770 view in portrait.
		if (dm.widthPixels > dm.heightPixels) {
			appFuncView.setLayoutMode((byte) 2);
			appFuncView.setSize(right - left - bottombarHeight, bottom - top);
		} else {
			appFuncView.setLayoutMode((byte) 1);
			appFuncView.setSize(right - left, bottom - top - bottombarHeight);
		}
		// With tabs on top, the larger padding goes above the icons; otherwise it goes below them.
		if (GOLauncherApp.getSettingsManager().getScreenIndicatorSettings().tabPosition
				.equals("top")) {
			appFuncView.setPaddingTop(2 * mAlignText);
			if (helper.isPortrait()) {
				appFuncView.setPaddingBottom(mAlignText);
			} else { // 横屏下改为0
				appFuncView.setPaddingBottom(0);
			}
		} else {
			appFuncView.setPaddingTop(0);
			appFuncView.setPaddingBottom(2 * mAlignText);
		}
		appFuncView.setPaddingLeft(0);
		appFuncView.setPaddingRight(0);
		// Relayout runs last, so the items use the new size and paddings.
		appFuncView.relayoutItems();
	}

	/**
	 * 处理android事件
	 * 
	 * @param source
	 * @param command
	 * @param subType
	 * @param key
	 * @param eat
	 * @return
	 */
	@Override
	public boolean handleEvent(Widget source, byte command, Object subType, int key, Object eat) {
		boolean toReturn = false;
		// Every event from the icon view is consumed; events from other sources are left to the
		// caller.
		if (source == appFuncView) {
			// Command 10 returns focus to the tab navigator.
			if (command == 10) {
				clearAppFuncCache();
			}
			toReturn = true;
		}
		return toReturn;
	}

	/**
	 * 判断是否有应用程序
	 */
	@Override
	public boolean hasAppFuncItems() {
		return getDataModel().getCount() > 0;
	}

	@Override
	public void onRelease() {
		if (overlayLayer != null) {
			overlayLayer.setRefreshing(true);
		}
	}

	/**
	 * 处理按键事件
	 */
	@Override
	public boolean onKeyEvent(KeyEvent keyEvent) {
		boolean handle = true;
		boolean isPortrait = AppFuncHelper.getInstance(activity).isPortrait();
		// States -1 and 1 with a view send keys to the icon view. State 0 is the navigator. Any
		// other state, or a null view, clears appLaunched and returns false.
		if (navigationState != 1 && navigationState != -1 || appFuncView == null) {
			if (navigationState == 0) { // in the tab navigator
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					// press down, go into next state
					if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (isPortrait) { // Portrait模式下的处理
							// Focus moves to the icons only when the model has items: down in
							// portrait, right in landscape.
							if (getDataModel().getCount() > 0) {
								navigationState++;
								appFuncView.setSelected(true);
							}
						}
						// press up, go into last state
					} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						if (isPortrait) { // Portrait模式下的处理
							// Up in portrait, or left in landscape, leaves the panel: the state
							// goes to -1 and the controller's onShow runs.
							navigationState = -1;
							AppFuncController.getInstance().onShow();
						}
						// press left, go into last state
					} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Landscape模式下的处理
						if (!isPortrait) {
							navigationState = -1;
							AppFuncController.getInstance().onShow();
						}
						// press right, go into next state
					} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						// Landscape模式下的处理
						if (!isPortrait) {
							if (getDataModel().getCount() > 0) {
								navigationState++;
								appFuncView.setSelected(true);
							}
						}
					}
				} else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					// These keys act on release, so the dialog opens once per press.
					if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
							|| keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
						showProManageDialog();
					} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						// Back sends message 7 under id 6 unless appLaunched is set.
						if (!AppFuncIconElement.appLaunched) {
							MessageCenter.getInstance().send(6L, 7, null);
						}
					}
				}
			} else {
				// Clearing appLaunched here lets a later back press in the navigator send its
				// message again.
				AppFuncIconElement.appLaunched = false;
				handle = false;
			}
		} else { // AppFuncView possui foco sobre seus icones
			handle = appFuncView.onKeyEvent(keyEvent);
		}
		return handle;
	}

	public void refreshModel() {
		((TaskManagerModel) dataModel).clearApps();
	}

	@Override
	public void clearAppFuncCache() {
		// Resets only the focus state, to the tab navigator.
		navigationState = 0;
	}

	private void showProManageDialog() {
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(activity);
		builder.setTitle(activity.getString(R.string.dlg_promanageTitle));
		builder.setMessage(activity.getString(R.string.dlg_promanageContent));
		builder.setPositiveButton(activity.getString(R.string.sure), new ProManageDialogListener(this));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		try {
			// Showing the dialog can run out of memory; the error goes to OutOfMemoryHandler
			// instead of propagating.
			promptDialog = builder.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			OutOfMemoryHandler.handle();
		}
	}

	/**
	 * 显示正在运行的应用程序图标
	 */
	public void showIcons() {
		if (contentView != null) {
			contentView.setSecondaryVisible(true);
		}
	}

	@Override
	protected void updateScrollState() {
		// Touch stays off until resetState.
		contentView.setTouchDisabled(true);
	}

    public void resetState() {
        if (contentView != null) {
            contentView.setTouchDisabled(false);
        }
        // The dock group's refresh, started by onRelease, ends only when a refresh is pending.
        if (pendingRefresh && overlayLayer != null) {
            overlayLayer.setRefreshing(false);
            pendingRefresh = false;
        }
    }

	@Override
    protected void onHide() {
        // The reference is dropped even if the dialog was already gone, so onHide never dismisses
        // a dialog twice.
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog = null;
        }
        super.onHide();
    }

}
