package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能表模型
 */
public class AppFuncListModel extends AbstractAppFuncModel {
	/**
	 * volatile so readers see the list that refresh swaps in. refresh builds a new list and
	 * replaces the reference.
	 */
	protected volatile ArrayList items = new ArrayList();
	private ArrayList listeners = new ArrayList();
	protected int sortMode;
	protected int storeEntryMode;
	protected boolean showUpdateBadge = false;
	private AppFuncThemeProvider themeProvider = AppFuncContainer.getAppFuncHelper();

	public AppFuncListModel(Activity activity, boolean showName) {
		super(activity, showName);
	}

	// adapter functions
	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's own index, not its position in the list.
		return ((FunItemInfo) items.get(position)).getIndex();
	}

	/**
	 * Reuses convertView only if it is an AppFuncIconElement of the same kind (app or folder),
	 * rebinding its badges, item and name flag. Otherwise it builds a new element. Returns null
	 * when the item at this position is null.
	 */
	@Override
	public Widget createView(final int position, final int left, final int top, final int right, final int bottom,
			Widget convertView, ComponentContainer container) {
		AppFuncIconElement ele = null;
		FunItemInfo itemInfo = ((FunItemInfo) items.get(position));
		if (itemInfo != null) {
			// an app's icon is not reused for a folder or the other way round: their art differs
			if (convertView instanceof AppFuncIconElement
					&& ((AppFuncIconElement) convertView).isFolder() == (FunItemInfo.TYPE_FOLDER == itemInfo.getType())) {
				ele = (AppFuncIconElement) convertView;

				// Type 1 is a folder. Every other type is treated as an app.
				if (FunItemInfo.TYPE_FOLDER == itemInfo.getType()) {
					applyFolderBadge(ele, itemInfo);
				} else {
					applyAppBadge(ele, itemInfo);
				}
				ele.setItemInfo(itemInfo);
				ele.setShowName(showName);
			} else {
				if (FunItemInfo.TYPE_FOLDER == itemInfo.getType()) {
					ele = createFolderElement(itemInfo, left, top, right, bottom);
				} else {
					ele = createAppElement(itemInfo, left, top, right, bottom);
				}

				AppFuncIconElement finalEle = ele;
				// The element receives its own events.
				ele.setListener((EventHandler) finalEle);
			}
		}

		return ele;
	}
	
	/**
	 * Badge precedence is new install, then update, then the corner icon for the component matched
	 * below, then unread count, then none. The update badge needs showUpdateBadge and sortMode 1.
	 * The corner icon needs showUpdateBadge and storeEntryMode 1. Theme drawables win over bundled
	 * resources.
	 */
	private void applyAppBadge(AppFuncIconElement ele, FunItemInfo item) {
		FunAppItemInfo appitem = item instanceof FunAppItemInfo ? (FunAppItemInfo) item : null;
		Drawable appIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killIcon);
		Drawable pressedIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killLightIcon);
		ele.setIcon((BitmapDrawable) appIcon);
		ele.setSelectedIcon((BitmapDrawable) pressedIcon);

		if (appitem != null && appitem.isNew()) {
			Drawable newinstall = loadIcon(themeProvider.getThemeBean().mAppIconBean.newInstallIcon);
			ele.setNewBadge((BitmapDrawable) (newinstall == null ? AppFuncHelper.getInstance(mActivity)
					.getCachedDrawable(R.drawable.new_install_app) : newinstall));
			ele.setBadgeType(2);
		} else {
			int newtype = appitem != null ? appitem.getNotificationType() : -1;
			
			if (appitem != null && appitem.isUpdate() && showUpdateBadge && sortMode == 1) {
				ele.setBadgeVisible(true);
				Drawable update = loadIcon(themeProvider.getThemeBean().mAppIconBean.appUpdateIcon);
				ele.setUpdateBadge((BitmapDrawable) (update == null ? AppFuncHelper
						.getInstance(mActivity).getCachedDrawable(R.drawable.appfunc_app_update)
						: update));
				ele.setBadgeType(4);
			}
			else if (appitem != null && showUpdateBadge && appitem.getIntent() != null
					&& appitem.getIntent().getComponent() != null
					&& appitem.getIntent().getComponent().toString().equals("ComponentInfo{com.sytadex.diy.gostore/com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE}")
					&& storeEntryMode == 1) {
				ele.setBadgeVisible(true);
				ele.setCornerIcon(mActivity.getResources().getDrawable(R.drawable.stat_notify));
				ele.setBadgeType(3);
			}
			else if (appitem != null && newtype != -1) {
				int notificationCount = appitem.getUnreadCount();
				ele.setNotificationIcon(mActivity.getResources().getDrawable(R.drawable.stat_notify),
						notificationCount);
					
				ele.setBadgeType(5);
			}
			else {
				// Clears every badge so a reused element shows nothing from its previous item.
				ele.setBadgeVisible(false);
				ele.setUpdateBadge((BitmapDrawable) null);
				ele.setNotificationIcon(null, 0);
				ele.setCornerIcon((Drawable) null);
				ele.setBadgeType(0);
			}
		}
	}
	
	/**
	 * Folders only show an unread-count badge, and only when the count is positive.
	 */
	private void applyFolderBadge(AppFuncIconElement ele, FunItemInfo item) {
		if (item instanceof FunFolderItemInfo) {
			int notificationCount = item.getUnreadCount();

			if (notificationCount > 0) {
				ele.setNotificationIcon(mActivity.getResources().getDrawable(R.drawable.stat_notify), notificationCount);			
				ele.setBadgeType(5);
			} else {
				ele.setNotificationIcon(null, 0);
				ele.setBadgeVisible(false);
				ele.setBadgeType(0);
			}
		}
		
		Drawable appIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killIcon);
		Drawable pressedIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killLightIcon);
		ele.setIcon((BitmapDrawable) appIcon);
		ele.setSelectedIcon((BitmapDrawable) pressedIcon);
	}
	
	private AppFuncIconElement createFolderElement(FunItemInfo item, int left, int top, int right,
			int bottom) {
		String currTheme = GOLauncherApp.getSettingsManager().getThemeManager().getCurrentThemePackage();
		Drawable folderIcon = loadIconForTheme(themeProvider.getThemeBean().mFoldericonBean.folderIcon, currTheme);
		Drawable appIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killIcon);
		Drawable pressedIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killLightIcon);
		return new AppFuncIconElement(mActivity, 1,
				left, top, right, bottom, item,
				(BitmapDrawable) folderIcon, 
				(BitmapDrawable) appIcon, 
				(BitmapDrawable) pressedIcon, 
				((FunFolderItemInfo) item).getTitle(),
				showName);
	}
	
	/**
	 * Uses the same badge precedence as applyAppBadge, so change both together. Callers pass only
	 * non-folder items here.
	 */
	private AppFuncIconElement createAppElement(FunItemInfo item, int left, int top, int right, int bottom) {
		FunAppItemInfo appitem = item instanceof FunAppItemInfo ? (FunAppItemInfo) item : null;
		BitmapDrawable d = ((FunAppItemInfo) item).getAppItemInfo().mIcon;
		Drawable appIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killIcon);
		Drawable pressedIcon = loadIcon(themeProvider.getThemeBean().mAppIconBean.killLightIcon);
		AppFuncIconElement ele = new AppFuncIconElement(mActivity, 1,
				left, top, right, bottom, item, 
				d, 
				(BitmapDrawable) appIcon, 
				(BitmapDrawable) pressedIcon, 
				((FunAppItemInfo) item).getAppItemInfo().mTitle,
				showName);
					
		
		if (appitem != null && appitem.isNew()) {
			Drawable newinstall = loadIcon(themeProvider.getThemeBean().mAppIconBean.newInstallIcon);
			ele.setNewBadge((BitmapDrawable) (newinstall == null ? AppFuncHelper.getInstance(
					mActivity).getCachedDrawable(R.drawable.new_install_app) : newinstall));
			ele.setBadgeType(2);
		} else {
			int newtype = appitem != null ? appitem.getNotificationType() : -1;
			if (appitem != null && appitem.isUpdate() && showUpdateBadge
					&& sortMode == 1) {
				ele.setBadgeVisible(true);
				Drawable update = loadIcon(themeProvider.getThemeBean().mAppIconBean.appUpdateIcon);
				ele.setUpdateBadge((BitmapDrawable) (update == null ? AppFuncHelper
						.getInstance(mActivity).getCachedDrawable(R.drawable.appfunc_app_update)
						: update));
				ele.setBadgeType(4);
			} 
			else if (appitem != null && showUpdateBadge && appitem.getIntent() != null
					&& appitem.getIntent().getComponent() != null
					&& appitem.getIntent().getComponent().toString().equals("ComponentInfo{com.sytadex.diy.gostore/com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE}")
					&& storeEntryMode == 1) {
				ele.setBadgeVisible(true);
				ele.setCornerIcon(mActivity.getResources().getDrawable(R.drawable.stat_notify));
				ele.setBadgeType(3);
			} 
			else if (appitem != null && newtype != -1) {
				int notificationCount = appitem.getUnreadCount();
				ele.setNotificationIcon(mActivity.getResources().getDrawable(R.drawable.stat_notify), notificationCount);
				ele.setBadgeType(5);				
			}
			else {
				ele.setBadgeVisible(false);
				ele.setUpdateBadge((BitmapDrawable) null);
				ele.setNotificationIcon(null, 0);
				ele.setCornerIcon((Drawable) null);
				ele.setBadgeType(0);
			}

		}
		
		return ele;
	}
	
	/**
	 * Anything that is not a BitmapDrawable becomes null, because callers cast the result to
	 * BitmapDrawable.
	 */
	private Drawable loadIcon(String iconName) {
		Drawable res = themeProvider.getDrawable(iconName);
		return res instanceof BitmapDrawable ? res : null; 
	}
	
	private Drawable loadIconForTheme(String iconName, String theme) {
		// Loads the folder icon from the named theme package instead of the provider's default
		// lookup.
		Drawable res = themeProvider.getDrawable(iconName, theme, false);
		return res instanceof BitmapDrawable ? res : null; 
	}

	/**
	 * The identity comparison keeps each listener registered at most once.
	 */
	@Override
	public void setListener(AppFuncListener ls) {
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) == ls) {
				return;
			}
		}

		listeners.add(ls);
	}

	@Override
	public void notifyListener() {
		if (listeners == null) {
			return;
		}

		for (int i = 0; i < listeners.size(); i++) {
			((AppFuncListener) listeners.get(i)).onDataChanged();
		}
	}

	@Override
	public boolean handleMessage(MessageID messageId, Object object, Object object2) {
		boolean isHandled = false;
		// Only some cases return true. APP_REMOVED, SHOWNAME_CHANGED and SDLOADINGFINISH act but
		// still report false.
		switch (messageId) {
			case APP_REMOVED : //移除应用
				for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
					ls.onDataChanged();				
				}
				break;
			case APP_ADDED : //添加应用
				// With an empty list, listeners are notified directly. Otherwise the controller
				// decides whether a refresh is needed.
				if (items == null || items.size() < 1) {
					for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
						ls.onDataChanged();				
					}
				} else {
					AppFuncController.getInstance().refreshIfNeeded();
				}
				isHandled = true;
				break;
			case APPLIST_ADDED : //添加到功能表
				for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
					ls.onDataChanged();				
				}
				isHandled = true;
				break;
			case ALL_PROGRAMSORT: // 应用程序排序
				for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
					ls.onDataChanged();				
				}
				isHandled = true;
				break;
			case ALL_SORTSETTING:
				for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
					ls.onMessage(messageId, object, object2);				
				}
				isHandled = true;
				break;
			case SHOWNAME_CHANGED:
				// Names are shown only when the row number is at least 1.
				showName = AppFuncContainer.getRecentAppHelper().getRowNumber() < 1 ? false : true;
				break;
			case SDLOADINGFINISH:
				for (AppFuncListener ls : (ArrayList<AppFuncListener>) listeners) {
					ls.onDataChanged();				
				}
				break;
			default : // 不需要处理
				break;
		}
		return isHandled;
	}

	
	@Override
	public boolean moveItem(int from, int to) {
		// Both positions must be inside the current list, otherwise nothing moves.
		if (items == null || from < 0 || from >= items.size() || to < 0 || to >= items.size()) {
			return false;
		}
		
		FunItemInfo item = (FunItemInfo) items.get(from);
		int index;
		if (to >= items.size()) {
			index = items.size() - 1;
		} else {
			index = to;
		}
		// The manager moves items by ids: the source item's index and the app item index of the
		// item now at the target.
		int refrenceId = ((FunItemInfo) items.get(index)).getAppItemIndex();
		return AppFuncContainer.getAppFuncManager().moveItem(item.getIndex(), refrenceId);
	}
	
	/**
	 * Reloads badge settings, then rebuilds items from a clone. The clone drops nulls, hidden apps
	 * and folders with nothing to show, and leaves the source list untouched.
	 */
	@Override
	public void refresh() {
		AppFuncDataModel dataHelper = AppFuncContainer.getRecentAppHelper();
		if (null != dataHelper) {
			SharedPreferences sharedPre = mActivity.getSharedPreferences("desk", Context.MODE_PRIVATE);
			sortMode = sharedPre.getInt(AppFuncManager2.KEY_APPICON_SHOW_MESSAGE, 0);
			storeEntryMode = sharedPre.getInt(AppFuncManager2.KEY_GOSTORE_SHOW_MESSAGE, 0);
			// Update badges are on only when the spacing value is 1.
			showUpdateBadge = AppFuncContainer.getRecentAppHelper().getAppSpacing() == 1;
			
			ArrayList apps = (ArrayList)AppFuncContainer.getRecentAppHelper().getAppList().clone();
			Iterator iter = apps.iterator();
			while (iter.hasNext()) {
				FunItemInfo info = (FunItemInfo) iter.next();
				if (null != info) {
					if (info.getType() == FunItemInfo.TYPE_APP) {
						FunAppItemInfo appitem = (FunAppItemInfo) info;
						Intent intent = info.getIntent();
						if (intent != null && intent.getAction() != null) {
							if ("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME".equals(intent.getAction())) {
								// The flag is consumed once: the first refresh after it is set
								// marks this app as new and clears the flag.
								if (AppFuncManager2.sThemeInstalled) { //安装了主题
									AppFuncManager2.sThemeInstalled = false;
									appitem.setIsNew(true);
								}
							}
						}
						
						
						if (info.isHide()) {
							iter.remove();
						}
					} else if (info.getType() == FunItemInfo.TYPE_FOLDER) {
						ArrayList list = ((FunFolderItemInfo) info).getFunAppItemInfosForShow();
						if (list == null || list.isEmpty()) {
							iter.remove();
						}
					}
				} else {
					iter.remove();
				}
			}
			items = apps;	
		}
		
	}
	
	@Override
	public void release() {
		AppFuncDataModel dataHelper = AppFuncContainer.getRecentAppHelper();
		if (null != dataHelper) {
			dataHelper.reloadApps();			
		}
	}


}
