/*
 * Hosts the launcher dock as a frame. It builds an autofit or unfit dock view from the current
 * dock settings, places it in a FrameLayout, and routes launcher commands by their type code to
 * the view, to the shared DockDataManager, or to local actions. Long-pressing a dock icon opens a
 * quick-action menu whose choices lead to changing the icon, opening dock settings, renaming and
 * deleting. Reloads and dialogs are posted to a DockHandler, which clears ready while it rebuilds
 * and sets it again afterwards; most data commands are skipped until ready is true. Show and hide
 * slides set animState, which onAnimationEnd reads to finish a hide.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.go.util.animation.ScreenAnimations;
import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsLineLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockDataManager;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockTouchCallback;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.autofit.DockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit.UnfitDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.apps.desks.diy.themescan.InputDialog;
import com.evrotia.ggheart.apps.desks.imagepreview.ChangeIconPreviewActivity;
import com.evrotia.ggheart.apps.desks.settings.DockShortcutDialog;
import com.evrotia.ggheart.components.QuickActionListener;
import com.evrotia.ggheart.components.QuickActionMenu;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dock的Frame
 * 
 */
public class DiyDockFrame extends BaseFrame implements Animation.AnimationListener, Receiver,
		DockTouchCallback, QuickActionListener {

	/**
	 * Wrapper returned by createView; it is created once and kept across rebuilds, and only its
	 * child dock view is swapped.
	 */
	private FrameLayout container;
	/**
	 * Created in the first initDock and reused by every rebuilt dock view.
	 */
	private DockDataManager dockData;
	/**
	 * False until DockHandler finishes a reload (message 0). While false, icon updates,
	 * animations, renames and dirty-icon clearing are skipped, and setVisibility is not blocked by
	 * the disabled-dock flag.
	 */
	boolean ready = false;
	/**
	 * Menu currently shown by acceptView; set back to null when setDragMode dismisses it.
	 */
	private QuickActionMenu iconMenu;
	/**
	 * 2 while showing, 3 while hiding, 5 during a scale-in; only 3 makes onAnimationEnd finish a
	 * hide.
	 */
	int animState;
	AbsDockView dockView;
	/**
	 * Created on the constructing thread, so its messages run there after the current call
	 * returns.
	 */
	Handler handler = new DockHandler(this);
	public Activity activity;

	public DiyDockFrame(Activity activity, FrameManager frameManager, int layerId) {
		super(activity, frameManager, layerId);
		this.activity = activity;
		initDock();
	}

	/**
	 * Picks the layout from dockAutoFit at call time; updateDockStyle later compares that flag
	 * with the view's class to decide whether to rebuild.
	 */
	private void initDock() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (getDockInfo().dockAutoFit) {
			dockView = (AbsDockView) inflater
					.inflate(R.layout.diy_dock, null);
		} else {
			dockView = (AbsDockView) inflater.inflate(R.layout.diy_dock_unfit, null);
		}
		if (container == null) {
			container = new FrameLayout(activity);
		}
		container.addView(dockView);

		if (dockData == null) {
			dockData = new DockDataManager(activity.getApplicationContext(),
					GOLauncherApp.getDataManager(),
					DataManager.getInstance().getIconStore());
		}
		dockView.init(this, activity, this, dockData);
	}

	/**
	 * Runs the base handler first, then dispatches on type. ret stays false unless a case sets it,
	 * and any type not listed is passed to dockView.handleMessage, whose result is returned.
	 */
	@SuppressWarnings("boxing")
	@Override
	public boolean handleCommand(Object sender, int msgId, int type, int cmd, Object obj, List objs) {
		super.handleCommand(sender, msgId, type, cmd, obj, objs);
		boolean ret = false;
		switch (type) {
			case 1102 :
				// Icons are replaced only from an ArrayList and only once the dock is ready; other
				// lists are ignored.
				if (objs instanceof ArrayList && ready) {
					dockData.setIcons((ArrayList) objs);
				}
				break;

			case 1112 :
				dockData.loadData();
				break;

			case 1050 :
				ret = handleIconAction(obj, cmd);
				break;
			case 1052 :
				if (obj instanceof Integer) {
					if (dockView != null && ready) {
						dockView.applyAnimationType(obj, cmd);
					}
				}
				break;

			case 108 :
				setDragMode(false);
				break;
			case 1053 :
				// The view's state is saved before the data reload, then the view is reattached
				// and redrawn.
				dockView.saveState();
				dockData.loadData();
				dockView.onAttached();
				dockView.updateAndInvalidate();
				break;
			case 1104 :
				if (obj instanceof String && dockView != null && ready) {
					dockData.renameFolderData((String) obj);
				}
				break;
			case 1110 :
				// Queues a full reload (DockHandler message 0 with arg1 0), so the dock comes back
				// on its first row.
				dockView.getDockRows();
				handler.sendEmptyMessage(0);
				break;
			case 3109 :
				startShowAnimation();
				break;
			case 3110 :
				playDockAnimation(cmd);
				break;
			case 3111 :
				updateDockStyle();
				break;
			case 1015 :
				ret = true;
				break;
			case 3116 : {
				// Shows the dirty-data alert from the handler, after this command returns.
				handler.sendEmptyMessage(2);
				break;
			}
			case 3002 : {
				// TURN_SCREEN: the dock turns to its next row, from the last back to the first
				DockLineLayoutContainer rows = dockView.getLineContainer();
				// Example: with 3 rows and row 2 showing, (2+1)%3 = 0. With no rows the divisor
				// becomes 1, so showLine(0) is requested.
				rows.showLine((rows.getCurrentLine() + 1) % Math.max(1, rows.getChildCount()));
				ret = true;
				break;
			}
			case 3114 :
				dockData.saveData();
				break;
			case 1123 :
				dockView.saveState();
				dockData.saveData();
				break;
			case 1120 :
				dockView.saveState();
				dockData.saveData();
				break;
			case 1122 :
				dockView.saveState();
				dockData.loadData();
				break;
			case 3117 :
				clearDirtyIcons(objs);
				break;
			case 3113 :
				// Reports whether the data manager has unsaved changes, without acting on them.
				ret = dockData.hasChanges();
				break;
			case 3131 : {
				if (obj instanceof DockIconView)
					dockData.editIcon((DockIconView) obj, activity);
				break;
			}
			case 3112 : {
				deleteDockItem(obj);
				break;
			}
			case 3121 :
				setDragMode(false);
				break;
			case 3126 :
				openDockSettings();
				break;

			case 3137 :
				// save/restore undoes any matrix or clip change that the dock's drawing leaves on
				// the caller's canvas.
				if (obj != null && obj instanceof Canvas) {
					final Canvas canvas = (Canvas) obj;
					canvas.save();
					dockView.dispatchDraw(canvas);
					canvas.restore();
				}
				break;

			default :
				ret = dockView.handleMessage(sender, msgId, type, cmd, obj, objs);
				break;
		}
		return ret;
	}

	/**
	 * Marks the dock as showing, sends message 200 for the frame's own id 6000, starts the slide
	 * and sends 2114 with 1. If no animation could be created, onAnimationEnd runs at once so the
	 * state change still completes.
	 */
	private void startShowAnimation() {
		if (dockView != null && ready) {
			dockView.clearAnimation();
			GOLauncherApp.getSettingsManager().setDockShowing(true);
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 6000, null, null);
			animState = 2;
			final boolean isAnim = startAnimation(1);
			if (!isAnim) {
				onAnimationEnd(null);
			}
			GoLauncher
					.sendMessage(this, 1000, 2114, 1, Integer.valueOf(1), null);
		}
	}

	/**
	 * cmd 1 hides at once with no slide. Any other cmd starts a hide slide only when no animation
	 * has started on the view; the hide itself (message 202 and setDockShowing(false)) then
	 * happens in onAnimationEnd because animState is 3.
	 */
	private void playDockAnimation(int cmd) {
		if (dockView != null && ready) {
			if (cmd == 1) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 202, 6000, null, null);
				GOLauncherApp.getSettingsManager().setDockShowing(false);
				GoLauncher.sendMessage(this, 1000, 2114, 1, Integer.valueOf(0), null);
			} else {
				Animation animation = dockView.getAnimation();
				if (animation == null || !animation.hasStarted()) {
					animState = 3;
					final boolean isAnim = startAnimation(3);
					if (!isAnim) {
						onAnimationEnd(null);
					}
					GoLauncher.sendMessage(this, 1000, 2114, 1, Integer.valueOf(0), null);
				}
			}
		}
	}

	/**
	 * Returns true only when a slide animation was created and started, with the frame listening
	 * for its end. Callers pass 1 when showing and 3 when hiding.
	 */
	private boolean startAnimation(int duration) {
		if (dockView != null) {
			Animation anim = ScreenAnimations.createSlideAnimation(duration, -1);
			if (anim != null) {
				anim.setAnimationListener(this);
				dockView.startAnimation(anim);
				return true;
			}
		}
		return false;
	}

	/**
	 * Tears down the current view and inflates a new one, keeping container and dockData. The old
	 * row index travels in arg1 so DockHandler can restore it, falling back to 0 if the new view
	 * has fewer rows. Because that message is only queued, the updateRowCells loop below runs
	 * before the reload.
	 */
	private void rebuildDock() {
		int oldcurrent = dockView.getLineContainer().getCurrentLine();
		dockView.clearAllViews();
		container.removeAllViews();
		dockView = null;
		initDock();
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = oldcurrent;
		handler.sendMessage(msg);
		int size = dockData.getIcons().size();
		// One call per entry in dockData.getIcons(), using each index as a row index.
		for (int i = 0; i < size; i++) {
			dockView.updateRowCells(i);
		}
	}

	/**
	 * isLoading holds dockAutoFit. A rebuild is needed only when the flag and the view's class
	 * disagree: autofit wants DockView, otherwise UnfitDockView. When they match, the layout is
	 * refreshed and the data reloaded in place.
	 */
	private void updateDockStyle() {
		boolean isLoading = getDockInfo().dockAutoFit;
		boolean needRebuild = true;
		if (isLoading) {
			if (dockView instanceof DockView) {
				needRebuild = false;
			}
		} else {
			if (dockView instanceof UnfitDockView) {
				needRebuild = false;
			}
		}
		if (needRebuild) {
			rebuildDock();
		} else {
			dockView.updateDockLayout();
			dockData.loadData();
		}
	}

	/**
	 * Only a String intent URI is acted on: its shortcut is removed from the default dock items
	 * and the view is reattached.
	 */
	private void deleteDockItem(Object obj) {
		if (obj instanceof String) {
			String intentUri = (String) obj;
			DataManager.getInstance().getDefaultDockItems().removeShortcut(intentUri);
			dockView.onAttached();
		}
	}

	/**
	 * Each int[] entry of objs gives {row, cell}, and the icon at that cell is reset. Only the
	 * first min(objs.size(), icon count) entries are examined; for example, 5 pairs and 3 icons
	 * reset at most 3. Any error, such as an index out of range, is caught and printed, and the
	 * later entries are left unprocessed.
	 */
	private void clearDirtyIcons(List objs) {
		if (objs instanceof ArrayList && dockView != null && ready) {
			try {
				List datas = dockView.getAllIcons();
				int len = objs.size() < datas.size() ? objs.size() : datas.size();
				for (int i = 0; i < len; i++) {
					if (objs.get(i) instanceof int[]) {
						int[] data = (int[]) objs.get(i);
						DockIconView icon = (DockIconView) ((AbsLineLayout) dockView
								.getLineContainer().getChildAt(data[0])).getChildAt(data[1]);
						icon.reset();
					}
				}
				datas.clear();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens the quick-action menu anchored at the view's window rectangle; for example, a 96x96
	 * view at (20, 1700) gives Rect(20, 1700, 116, 1796). The view must be a DockIconView. Delete
	 * (103) is offered only when DockUtils.isShortcutViewActive is false. Returns true whenever a
	 * view is given.
	 */
	@Override
	public boolean acceptView(View view) {
		if (view != null) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
					location[1] + view.getHeight());
			// the menu's actions (new icon, gesture, rename) act on the selected icon
			dockView.addIcon((DockIconView) view);
			iconMenu = new QuickActionMenu(activity, view, rect, dockView, this);
			iconMenu.addItem(201, R.drawable.icon_change,
					R.string.menuitem_change_icon_dock);
			iconMenu.addItem(202, R.drawable.dock_menu_change_gesture,
					R.string.menuitem_change_gesture_dock);
			iconMenu.addItem(102, R.drawable.appfunc_rename, R.string.text_rename);
			if (!DockUtils.isShortcutViewActive(view)) {
				iconMenu.addItem(103, R.drawable.icon_del, R.string.deltext);
			}
			iconMenu.show();
			return true;
		}
		return false;
	}

	/**
	 * Dismisses with notification when isUninstall is true, animated otherwise, then forgets the
	 * menu; with no menu it does nothing.
	 */
	@Override
	public void setDragMode(boolean isUninstall) {
		if (iconMenu != null) {
			if (isUninstall) {
				iconMenu.dismissAndNotify();
			} else {
				iconMenu.dismissAnimated();
			}
			iconMenu = null;
		}
	}

	/**
	 * Called by DockHandler during a reload; the row chosen in applyDockConfig is then overridden
	 * by the handler's own showLine.
	 */
	final void reloadDock() {
		dockView.init(this, activity, this, dockData);
		applyDockConfig();
		dockView.refreshAll();
	}

	private void applyDockConfig() {
		dockView.getLineContainer().showLine(getDockInfo().newThemeType);
		dockData.loadData();
	}

	/**
	 * obj must be a DockIconView; nothing happens when it is null or has no item info.
	 */
	@Override
	public void onActionSelected(int actionItemId, Object obj) {
		if (obj != null && ((DockIconView) obj).getItemInfo() != null) {
			switch (actionItemId) {
				case 103 : {
					Long screenID = ((DockIconView) obj).getItemInfo().featureItemInfo.mInScreenId;
					if (((DockIconView) obj).getItemInfo().featureItemInfo instanceof UserFolderInfo) {
						dockData.removeItem(screenID);
					}
					// Type 3129 has no case in handleCommand, so this reaches
					// dockView.handleMessage with the screen id as obj.
					handleCommand(this, -1, 3129, -1, screenID, null);
					break;
				}
				// Opens the icon picker with request code 9. Folders get launchType 4, the default
				// folder icon and their title (or ""). Shortcuts get launchType 2, their loaded
				// icon and their title, falling back to the feature title. For other item types
				// the title is "" and no bitmap is sent.
				case 201 : {
					Bundle data = new Bundle();
					Bitmap bitmap = null;
					String title = "";
					FeatureItemInfo featureItemInfo = ((DockIconView) obj).getItemInfo().featureItemInfo;
					if (featureItemInfo instanceof UserFolderInfo) {
						ChangeIconPreviewActivity.launchType = 4;
						CharSequence cs = (((UserFolderInfo) featureItemInfo).mTitle);
						title = (cs != null ? cs.toString() : "");
						featureItemInfo.mFeatureIconType = 2;
						bitmap = CellUtils.getDefaultIcon().getBitmap();
					} else if (featureItemInfo instanceof ShortCutInfo) {
						ChangeIconPreviewActivity.launchType = 2;
						CharSequence cs = ((ShortCutInfo) featureItemInfo).mTitle;
						title = (cs != null ? cs.toString() : ((ShortCutInfo) ((DockIconView) obj)
								.getItemInfo().featureItemInfo).getFeatureTitle());
						BitmapDrawable bd = dockData
								.loadIconDrawable((ShortCutInfo) featureItemInfo);
						if (bd != null) {
							bitmap = bd.getBitmap();
						}
					}
					data.putString("defaultName", title);
					if (bitmap != null) {
						data.putParcelable("defaultIconBitmap", bitmap);
					}
					Intent intent = new Intent(activity, ChangeIconPreviewActivity.class);
					intent.putExtras(data);
					activity.startActivityForResult(intent, 9);
					break;
				}
				case 202 :
					openDockSettings();
					break;
				// The rename path ignores obj and uses the view's selected icon instead.
				case 102 :
					handleIconAction(obj, 102);
					break;
			}
		}
	}
	/**
	 * Each call points the dialog's listener at the current dock view before showing it.
	 */
	private void openDockSettings() {
		DockShortcutDialog dialog = DockShortcutDialog.getInstance(activity);
		dialog.listener = dockView;
		dialog.show((DialogInterface.OnDismissListener) null);
	}

	@Override
	public int getId() {
		return 6000;
	}

	/**
	 * 103 removes folder data when the view's tag is a folder and reports handled for any tag. 102
	 * opens a rename dialog prefilled with the selected icon's title, whose OK button calls
	 * renameFolder; it reports handled only when a selected icon with item info exists. Other
	 * types return false.
	 */
	private boolean handleIconAction(Object obj, int type) {
		boolean ret = false;
		switch (type) {
			case 103 : {
				ItemInfo info = (ItemInfo) ((View) obj).getTag();
				if (info instanceof UserFolderInfo) {
					dockData.removeItem(info.mInScreenId);
				}
				ret = true;
				break;
			}
			case 102 :
				if (dockView.getSelectedIcon() != null
						&& dockView.getSelectedIcon().getItemInfo() != null) {
					InputDialog alertDialog = new InputDialog(activity,
							activity.getResources().getString(R.string.text_rename));
					alertDialog.setPositiveButton(activity.getResources().getString(R.string.ok),
							new RenameClickListener(this, alertDialog));
					alertDialog.setNegativeButton(activity.getResources().getString(R.string.cancle), null);
					CharSequence sequence = CellUtils
							.getTitle(dockView.getSelectedIcon().getItemInfo().featureItemInfo);
					if (sequence != null) {
						alertDialog.setText(sequence.toString());
					}
					alertDialog.show();
					ret = true;
				}
				break;
			default :
				break;
		}
		return ret;
	}

	/**
	 * Only folders are renamed: both title fields are set and the icon is replaced by its screen
	 * id. If the folder is open, the new title is also sent to id 16000. Other item types are left
	 * unchanged.
	 */
	void renameFolder(String folderTitle) {
		// 获得要重命名的图标
		if (dockView.getSelectedIcon() != null) {
			FolderIconInfo itemInfo = dockView.getSelectedIcon().getItemInfo();
			if (itemInfo != null && itemInfo.featureItemInfo != null) {
				if (itemInfo.featureItemInfo instanceof UserFolderInfo) {
					itemInfo.featureItemInfo.mFeatureTitle = folderTitle;
					((UserFolderInfo) itemInfo.featureItemInfo).mTitle = folderTitle;
					dockData.replaceIcon(itemInfo.featureItemInfo.mInScreenId, itemInfo);
					if (((UserFolderInfo) itemInfo.featureItemInfo).mOpened) {
						GoLauncher.sendMessage(this, 16000, 1, -1, folderTitle, null);
					}
				}
			}
		}
	}

	/**
	 * Only animState 3 (a hide) has an effect here: the launcher gets message 202 for id 6000 and
	 * the dock is marked hidden. Every state clears the view's animation reference.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		switch (animState) {
			case 3 : {
				GoLauncher.sendMessage(this, GoLauncher.ID, 202, 6000, null, null);
				GOLauncherApp.getSettingsManager().setDockShowing(false);
				break;
			}
			default :
				break;
		}
		if (dockView != null) {
			dockView.setAnimation(null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Drops any pending reload (0), dirty-data alert (2) and scale-in (5) messages; a dropped
	 * reload leaves ready as it was.
	 */
	@Override
	public void onDragEnd() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(2);
			handler.removeMessages(5);
		}
	}

	@Override
	public View createView() {
		return container;
	}

	@Override
	public void applyVisibility(int visibility) {
		super.applyVisibility(visibility);
		if (visibility == View.VISIBLE) {
			dockView.requestLayout();
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Relays out the dock, clears the selected icon's highlight and refreshes notifications.
	 */
	@Override
	public void onFourthCommand() {
		super.onFourthCommand();
		dockView.requestLayout();
		if (dockView.getSelectedIcon() != null) {
			dockView.getSelectedIcon().setHighlighted(false);
		}
		DataManager.getInstance().getNotificationManager().refresh();
	}

	@Override
	public void onFifthCommand() {
		super.onFifthCommand();
		clearDock();
	}

	/**
	 * Cancels pending handler work before clearing the views, so a queued reload cannot run on the
	 * cleared dock afterwards.
	 */
	protected void clearDock() {
		onDragEnd();
		if (dockView != null) {
			dockView.clearAllViews();
		}
	}

	/**
	 * With the dock feature off, visibility changes are ignored once the dock is ready; before the
	 * first reload they still pass through.
	 */
	@Override
	protected void setVisibility(int visibility) {
		if (!AppFeatureFlags.sDockEnabled && ready) {
			return;
		}
		super.setVisibility(visibility);
	}

	/**
	 * With the dock feature off, the frame never attaches.
	 */
	@Override
	public void attach() {
		if (!AppFeatureFlags.sDockEnabled) {
			return;
		}
		super.attach();
	}

	/**
	 * Read on every call, so each check sees the current settings.
	 */
	public AppFeatureFlags getDockInfo() {
		return GOLauncherApp.getSettingsManager().getChannelConfig3();
	}
}
