/*
 * Coordinates the app drawer's current page with the app manager: it switches edit and slide
 * modes, routes touches to the page switcher, builds and edits folders, and scrolls the grid to a
 * given item. A single shared instance keeps the folder panel and activity passed to init, and
 * most methods dereference that panel without a null check, so init must run before them. Each
 * page-facing method looks up the panel's current page and acts only when its type matches; any
 * other page is left alone. Folder changes run inside a model batch, then the refreshed data model
 * is searched for the item and the layout is moved to that item's row or page.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import android.app.Activity;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.component.ProcessManagementPanel;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher;
import com.evrotia.ggheart.apps.appfunc.component.RunningDockItem;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.manager.AppOrderUtils;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.diy.DeskPreferences;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 
 * 应用程序抽屉菜单控制器，负责菜单逻辑控制 1. 文件夹打开/关闭 2. 编辑模式 3. 滑动设置
 */
public class AppFuncController
{
	/**
	 * Created lazily by getInstance and shared by every caller; the model's broadcast handler
	 * reaches the controller through it.
	 */
	private static AppFuncController sInstance;

	private AppFuncFolderPanel appFuncContainer;
	private Activity activity;

	/**
	 * Creates the instance on first call without locking; every later call returns that same
	 * object.
	 */
	public static AppFuncController getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new AppFuncController();
		}
		return sInstance;
	}

	/**
	 * Only stores references; nothing is checked, so a null container fails later in the first
	 * method that uses it.
	 */
	public void init(AppFuncFolderPanel container, Activity activity)
	{
		appFuncContainer = container;
		this.activity = activity;
	}

	/**
	 * 进入编辑模式
	 * 
	 * @param enable
	 *            是否进入编辑模式
	 */
	public void setEditMode(boolean enable)
	{
		// Both type checks below run on the same page, so a page type that matches neither check
		// is left unchanged.
		Widget page = appFuncContainer.getCurrentPage();
		if (page instanceof AppFuncFrame)
		{
			AppFuncFrame frame = (AppFuncFrame) page;
			if (enable)
				frame.showTabs();
			else
			{
				// Leaving edit mode also hides the switcher's secondary panel, because
				// setSecondaryVisible receives false here.
				frame.hideTabs();
				frame.getPageSwitcher().setSecondaryVisible(enable);
			}
		}

		if (page instanceof ProcessManagementPanel)
		{
			ProcessManagementPanel appFuncMainFrame = (ProcessManagementPanel) page;
			if (enable)
				appFuncMainFrame.showIcons();
			else
			{
				appFuncMainFrame.resetState();
				appFuncMainFrame.getPageSwitcher().setSecondaryVisible(enable);
			}
		}
	}

	/**
	 * Deal with touch down event over appfuncmenu.
	 * 
	 * @param x
	 *            position w.r.t the screen.
	 * @param y
	 *            position w.r.t the screen.
	 * @return true if the event is intercepted.
	 */
	public boolean handleTouchDown(int x, int y)
	{
		// Returns true only when a page switcher was hit. On an AppFuncFrame, a miss hides the
		// secondary panel. On an ProcessManagementPanel, a miss clears the pressed state.
		Widget page = appFuncContainer.getCurrentPage();
		boolean ret = false;
		if (page instanceof AppFuncFrame)
		{
			AppFuncFrame appFuncFrame = (AppFuncFrame) page;
			AppFuncPageSwitcher switcher = appFuncFrame.getPageSwitcher();
			if (switcher != null && switcher.hitTest(x, y))
			{
				switcher.setSecondaryVisible(true);
				ret = true;
			}
			else
			{
				if (switcher != null)
				{
					switcher.setSecondaryVisible(false);
				}
			}
		}
		if (page instanceof ProcessManagementPanel)
		{
			ProcessManagementPanel appFuncMainFrame = (ProcessManagementPanel) page;
			AppFuncPageSwitcher switcher = appFuncMainFrame.getPageSwitcher();
			if (switcher != null)
			{
				// Assumes the switcher's secondary panel is a RunningDockItem; the cast throws for
				// any other panel type.
				final RunningDockItem item = (RunningDockItem) switcher.getSecondaryPanel();
				if (switcher.hitTest(x, y))
				{
					item.setPressedSide(x, y);
					ret = true;
				}
				else
				{
					item.clearPressed();
				}
			}
		}
		return ret;
	}

	/**
	 * 进入、退出滑动选择模式。
	 * 
	 * @param enable
	 *            假如是true,则进入该模式， false则表示退出模式
	 */
	public void setSlideEnabled(boolean enable)
	{
		// getPageSwitcher is used without a null check, so a base component with no switcher would
		// throw here.
		Widget page = appFuncContainer.getCurrentPage();
		if (page instanceof AppFuncBaseComponent)
		{
			((AppFuncBaseComponent) page).getPageSwitcher().setSecondaryVisible(enable);
		}
	}

	/**
	 * 将选择的项目创建为一个文件夹
	 * 
	 * @param defaultName
	 *            文件夹名称
	 * @param itemInfos
	 *            文件夹包含项目
	 */
	public void createFolder(String defaultName, ArrayList<FunAppItemInfo> itemInfos) throws DatabaseException
	{
		// While the manager is still loading, folder creation is refused with a toast and nothing
		// is changed.
		AppFuncManager2 appFuncManager = AppFuncContainer.getAppFuncManager();
		if (appFuncManager != null && appFuncManager.isLoading())
		{
			try
			{
				ToastMaker.makeText(this.activity, R.string.app_fun_strat_loading, 0).show();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				NativeHeapMonitor.releaseMemory();
			}
			return;
		}
		Widget page = appFuncContainer.getCurrentPage();
		if (page instanceof AppFuncFrame)
		{
			DeskPreferences prefs = DeskPreferences.getInstance();
			// Counts folder creations up to a cap of 5: a stored 4 becomes 5, and a stored 5 is
			// left as is.
			int preference = prefs.getPreferenceInt("APP_FUNC_NEW_FOLDER", 0);
			if (preference < 5)
			{
				preference++;
				prefs.putPreferenceInt("APP_FUNC_NEW_FOLDER", preference);
			}

			final AppFuncFrame appFuncFrame = (AppFuncFrame) page;
			final AppFuncLayout appFuncLayout = appFuncFrame.getScroller();

			FunFolderItemInfo folderInfo = null;
			int position = -1;
			try
			{
				// Removing the items, creating the folder, placing it and filling it happen as one
				// batch on the manager's model.
				appFuncManager.getModel().beginBatch();
				appFuncManager.removeItems(itemInfos);
				folderInfo = new FunFolderItemInfo(appFuncManager.getModel(), defaultName, null);
				// The insert position is computed against the app list after the selected items
				// were removed; this value is later used as the id to look for.
				position = AppOrderUtils.getInsertPosition(this.activity,
						appFuncManager.getAppItems(), false, folderInfo);
				appFuncManager.addFolder(position, folderInfo);
				// The items are appended after the folder's current last entry and are not yet
				// sorted.
				folderInfo.addFunAppItemInfos(folderInfo.getSize(), itemInfos, false);
				appFuncManager.getModel().endBatch();
			}
			finally
			{
				// Runs after endBatch on success, and alone when any batch step throws; the
				// exception then still propagates to the caller.
				appFuncManager.getModel().cancelBatch();
			}

			if (folderInfo != null)
			{
				if (!folderInfo.isMfolderchange())
				{
					folderInfo.setMfolderchange(true);
				}
				// Marks the folder as changed, then sorts its contents ascending by letter and
				// saves them.
				folderInfo.sortByLetterAndSave("ASC");
			}

			AbstractAppFuncModel model = appFuncFrame.getDataModel();
			model.refresh();
			int count = model.getCount();
			int index = 0;
			// 定位至新创建的文件夹
			for (int i = 0; i < count; i++)
			{
				// Matches on the model's item id, not its index. The same index i is then used as
				// the layout child to refresh.
				if (position == model.getItemId(i))
				{
					// Snaps to the start of the row (vertical) or page (horizontal). With 4
					// columns, 5 rows and i = 27: vertical gives 27 - 3 = 24, horizontal gives 27
					// - 27 % 20 = 20.
					if (appFuncLayout.isPagingEnabled())
					{
						// 设置定位绝对值 (i/p)*p 计算保存当前行首索引
						if (appFuncLayout.isVerticalMode())
						{
							appFuncLayout.setSelection(i
									- i
									% appFuncLayout.getColumnCountPref());
						}
						else
						{
							appFuncLayout.setSelection(i
									- i
									% (appFuncLayout.getColumnCountPref() * appFuncLayout
											.getRowCountPref()));
						}
					}
					// If no id matches, index stays 0, so the first child's icon is the one
					// refreshed.
					index = i;
					break;
				}
			}
			appFuncLayout.applyLayoutConfig();
			appFuncLayout.refresh();
			Widget child = appFuncLayout.getChild(index);
			if (child != null && child instanceof AppFuncIconElement)
			{
				AppFuncIconElement element = (AppFuncIconElement) child;
				element.refreshIcon();
			}
		}
	}

	/**
	 * 刷新所有页面内容
	 */
	public void refreshPages()
	{
		Widget page = appFuncContainer.getCurrentPage();
		if (page instanceof AppFuncBaseComponent)
		{
			((AppFuncBaseComponent) page).resetAppFuncView();
		}
	}

	/**
	 * 判断是否显示，如果显示则刷新所有页面内容。
	 */
	public void refreshIfNeeded()
	{
		// Acts only while the static showing flag is set, so a refresh requested while the drawer
		// is hidden does nothing.
		if (AppFuncContainer.appFuncShowing)
		{
			appFuncContainer.refreshApps();
		}
	}

	/**
	 * 打开一个文件夹
	 * 
	 * @param info
	 *            文件夹
	 * @param element
	 *            文件元素
	 */
	public void openFolder(Object info, AppFuncIconElement element)
	{
		if (appFuncContainer != null && info != null)
		{
			if (info instanceof FunFolderItemInfo)
			{
				FunFolderItemInfo folderInfo = (FunFolderItemInfo) info;
				// Uses the apps view's scroller, not the current page, so the grid behind the
				// folder is the one reset.
				final AppFuncLayout layout = appFuncContainer.getAppsView().getScroller();
				// The previous edit state is read before edit mode is turned off, and is then
				// passed to the panel's openFolder.
				boolean isEditMode = layout.isEditMode();
				if (isEditMode)
				{
					layout.setEditMode(false);
				}
				layout.applyLayoutConfig();
				layout.refresh();
				appFuncContainer.openFolder(folderInfo, isEditMode);
			}
		}
	}

	/**
	 * 通知容器已不可见
	 */
	public void onHide()
	{
		// Null-safe, so onHide and onShow may run before init; either way the open folder is
		// closed or the tab refocused on the panel.
		if (appFuncContainer != null)
		{
			appFuncContainer.closeFolder();
		}
	}

	/**
	 * 通知容器已变为可见
	 */
	public void onShow()
	{
		if (appFuncContainer != null)
		{
			appFuncContainer.focusCurrentTab();
		}
	}

	/**
	 * 判断容器是否在文件夹中打开
	 * 
	 * @param layout
	 *            layout
	 * @return 容器是否在文件夹中打开
	 */
	public boolean isFolder(AppFuncLayout layout)
	{
		// True only when the layout's direct parent is an AppFuncFolder.
		return layout.getParentView() instanceof AppFuncFolder;
	}

	/**
	 * 更新文件夹内容：未选中的程序移出文件夹，选中的程序加入文件夹
	 */
	public void updateFolderItems(ArrayList<FunAppItemInfo> prevInfos, ArrayList<Boolean> isFolderIn,
			FunFolderItemInfo targetFolder, boolean doSeek) throws DatabaseException
	{
		// isFolderIn must hold one flag per entry of prevInfos at the same index; a shorter list
		// throws once the loop reaches a missing index.
		if (prevInfos == null)
		{
			return;
		}
		AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
		Widget currentView = appFuncContainer.getCurrentPage();
		if (currentView instanceof AppFuncFrame)
		{
			AppFuncFrame appFuncFrame = (AppFuncFrame) currentView;
			AppFuncLayout layout = appFuncFrame.getScroller();
			int len = prevInfos.size();
			ArrayList reduceItems = null;
			ArrayList plusItems = null;
			try
			{
				manager.getModel().beginBatch();
				// Walks from last to first. An item flagged false leaves the folder only if it is
				// in it now, and one flagged true joins only if it is absent, so entries already
				// in the right place are skipped.
				for (int i = len - 1; i >= 0; i--)
				{
					FunAppItemInfo itemInfo = prevInfos.get(i);
					boolean folderIn = isFolderIn.get(i);
					if (!folderIn)
					{
						int folderIndex = targetFolder.findInList(itemInfo);
						if (-1 != folderIndex)
						{
							// The removed app is placed back into the main app list at the
							// position AppOrderUtils picks for that list.
							manager.removeFromFolder(
									targetFolder,
									AppOrderUtils.getInsertPosition(activity,
											manager.getAppItems(), true, itemInfo), itemInfo);
							if (null == reduceItems)
							{
								reduceItems = new ArrayList();
							}
							reduceItems.add(itemInfo.getAppItemInfo());
						}
					}
					else
					{
						int folderIndex = targetFolder.findInList(itemInfo);
						if (-1 == folderIndex)
						{
							// The added app is placed in the folder at the position AppOrderUtils
							// picks within the folder's own list.
							manager.addToFolder(
									targetFolder,
									AppOrderUtils.getInsertPosition(activity,
											targetFolder.getFunAppItemInfos(), false, itemInfo),
									itemInfo);
							if (null == plusItems)
							{
								plusItems = new ArrayList();
							}
							plusItems.add(itemInfo.getAppItemInfo());
						}
					}
				}
				manager.getModel().endBatch();
			}
			finally
			{
				manager.getModel().cancelBatch();
			}

			// 通知移出文件夹的程序
			if (reduceItems != null)
			{
				// The lists are created only when something moved, so no message goes out when
				// nothing changed. Removals are sent to one target and posted to the other.
				GoLauncher.sendMessage(
						GoLauncher.getFrame(4000), 1000,
						2075, 0, targetFolder.getFolderId(),
						reduceItems);
				GoLauncher.postMessage(
						GoLauncher.getFrame(4000), 6000,
						2075, 0, targetFolder.getFolderId(),
						reduceItems);
			}
			// 通知加入文件夹的程序
			if (null != plusItems)
			{
				// Additions are sent synchronously to both targets.
				GoLauncher.sendMessage(
						GoLauncher.getFrame(4000), 1000,
						2074, 0, targetFolder.getFolderId(),
						plusItems);
				GoLauncher.sendMessage(
						GoLauncher.getFrame(4000), 6000,
						2074, 0, targetFolder.getFolderId(),
						plusItems);
			}

			// 定位到刚刚输入的文件夹
			if (doSeek)
			{
				// Searches the model for the folder's index value as an item id, then snaps to its
				// row or page start with the same formula as createFolder.
				int folderId = targetFolder.getIndex();
				AbstractAppFuncModel model = appFuncFrame.getDataModel();
				model.refresh();
				int count = model.getCount();
				for (int i = 0; i < count; i++)
				{
					if (folderId == model.getItemId(i))
					{
						if (layout.isPagingEnabled())
						{
							// 设置定位绝对值 (i/p)*p 计算保存当前行首索引
							if (layout.isVerticalMode())
							{
								layout.setSelection(i - i % layout.getColumnCountPref());
							}
							else
							{
								layout.setSelection(i
										- i % (layout.getColumnCountPref() * layout.getRowCountPref()));
							}
						}
						break;
					}
				}
			}
			// Saved whenever the page is an AppFuncFrame, even if no item moved; for any other
			// page nothing is saved.
			targetFolder.save();
		}
	}

	public void setPreviewMode(boolean previewMode)
	{
		// Always works on the apps view's scroller, whatever page is current.
		AppFuncLayout layout = appFuncContainer.getAppsView().getScroller();
		layout.commitFolderDrop(previewMode);
	}

	/**
	 * 定位到指定程序所在的位置
	 */
	public void scrollToItem(FunAppItemInfo info)
	{
		Widget page = appFuncContainer.getCurrentPage();
		if (page instanceof AppFuncFrame)
		{
			AppFuncFrame appFuncFrame = (AppFuncFrame) page;
			AppFuncLayout appFuncLayout = appFuncFrame.getScroller();

			// The item's index is matched against model item ids; with no match the selection is
			// left as it was.
			int folderId = info.getIndex();
			AbstractAppFuncModel model = appFuncFrame.getDataModel();
			model.refresh();
			int count = model.getCount();
			for (int i = 0; i < count; i++)
			{
				if (folderId == model.getItemId(i))
				{
					if (appFuncLayout.isPagingEnabled())
					{
						// 设置定位绝对值 (i/p)*p 计算保存当前行首索引
						if (appFuncLayout.isVerticalMode())
						{
							appFuncLayout.setSelection(i - i % appFuncLayout.getColumnCountPref());
						}
						else
						{
							appFuncLayout.setSelection(i
									- i
									% (appFuncLayout.getColumnCountPref() * appFuncLayout
											.getRowCountPref()));
						}
					}
					break;
				}
			}
		}
	}

	public AppFuncPageSwitcher getCurrentView()
	{
		// Returns null when the current page is not a base component.
		Widget page = appFuncContainer.getCurrentPage();
		return page instanceof AppFuncBaseComponent ? ((AppFuncBaseComponent) page).getPageSwitcher()
				: null;
	}
}
