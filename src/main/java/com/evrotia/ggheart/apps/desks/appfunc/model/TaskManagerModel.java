/*
 * Supplies the running-app list for the task manager view. reloadApps takes the running app infos
 * from the recent app helper and, in show mode 0, drops selected entries; handleMessage triggers
 * reloads and notifies every listener in changeListeners. The refreshing flag keeps reloads from
 * overlapping: SINGLE_TASKMANAGE clears it right away, while ALL_TASKMANAGE leaves it set until a
 * scheduled timer tick notifies listeners once more and clears it. createView turns one entry into
 * an AppIcon with themed lock and close icons.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.core.frame.ScheduleConfig;
import com.evrotia.core.frame.TickListener;
import com.evrotia.ggheart.apps.appfunc.component.AppIcon;
import com.evrotia.ggheart.apps.appfunc.component.RunningDockItem;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskManagerModel extends AbstractAppFuncModel implements TickListener
{
	private BitmapDrawable normalIcon;
	private BitmapDrawable closeIcon;
	private BitmapDrawable closeLightIcon;

	private RunningDockItem componentListener;

	/**
	 * 对外提供的appinfo集合
	 */
	private volatile ArrayList appInfos;

	private AppFuncThemeProvider iconManager;

	/**
	 * Used as the timer period when ALL_TASKMANAGE schedules the follow-up notification.
	 */
	private final int refreshInterval = 1000;

	/**
	 * True from the start of a task-manager reload until it finishes, or, for ALL_TASKMANAGE,
	 * until onTick runs.
	 */
	private volatile boolean refreshing = false;

	private ScheduleConfig timerTask;

	/**
	 * Listeners added by setListener, each at most once; notifyListener and the reload paths call
	 * all of them.
	 */
	private ArrayList changeListeners = new ArrayList();

	public TaskManagerModel(Activity activity, boolean isShowName)
	{
		super(activity, isShowName);
		iconManager = AppFuncContainer.getAppFuncHelper();
	}

	public void setComponentListener(RunningDockItem component)
	{
		componentListener = component;
		iconManager = AppFuncContainer.getAppFuncHelper();
	}

	@Override
	public int getCount()
	{
		return (appInfos == null) ? 0 : appInfos.size();
	}

	@Override
	public Object getItem(int index)
	{
		// Unlike getAppInfo there is no check here: appInfos must be loaded and index in range, or
		// this throws.
		return appInfos.get(index);
	}

	@Override
	public Widget createView(int index, int x, int y, int width, int height,
			Widget convertView, ComponentContainer root)
	{
		AppIcon appIcon = null;
		ObserverItemInfo info = getAppInfo(index);
		// getAppInfo returns null past the end, which yields a null view; index must not be
		// negative.
		if (info != null)
		{
			// 锁定图标
			Drawable normalDrawable = iconManager.getDrawable(iconManager.getThemeBean().mAppIconBean.lockIcon);
			// 存在异常判断，安全第一
			if (normalDrawable != null && normalDrawable instanceof BitmapDrawable
					&& !((BitmapDrawable) normalDrawable).getBitmap().isRecycled())
			{
				// The lock icon comes from the theme only when it is a bitmap drawable whose
				// bitmap is not recycled; otherwise the cached promanage_lock_icon resource is
				// used.
				normalIcon = (BitmapDrawable) normalDrawable;
			} else
			{
				normalIcon = (BitmapDrawable) AppFuncHelper.getInstance(mActivity)
						.loadCachedDrawable(R.drawable.promanage_lock_icon);
			}

			// 关闭按钮图标
			Drawable closeDrawable = iconManager.getDrawable(iconManager.getThemeBean().mAppIconBean.closeIcon);
			if (closeDrawable != null && closeDrawable instanceof BitmapDrawable)
			{
				closeIcon = (BitmapDrawable) closeDrawable;
			} else
			{
				closeIcon = (BitmapDrawable) AppFuncHelper.getInstance(mActivity)
						.loadCachedDrawable(R.drawable.promanage_close_normal);
			}

			// 点亮的图标
			Drawable closeLightDrawable = iconManager.getDrawable(iconManager.getThemeBean().mAppIconBean.closeLightIcon);
			if (closeLightDrawable != null && closeLightDrawable instanceof BitmapDrawable)
			{
				closeLightIcon = (BitmapDrawable) closeLightDrawable;
			} else
			{
				closeLightIcon = (BitmapDrawable) AppFuncHelper.getInstance(mActivity)
						.loadCachedDrawable(R.drawable.promanage_close_light);
			}

			if (convertView != null && convertView instanceof AppIcon)
			{
				// A reused AppIcon is given the current host, icons, entry and label visibility;
				// its position and size are left as they were.
				appIcon = (AppIcon) convertView;
				appIcon.setHost(componentListener);
				// 独立ICON的状态
				appIcon.setNormalDrawable(closeIcon);
				appIcon.setPressedDrawable(closeLightIcon);
				appIcon.setOverlayDrawable(normalIcon);
				appIcon.addComponent(info);
				appIcon.setLabelVisible(showName);
			} else
			{
				appIcon = new AppIcon(mActivity, componentListener, 1, x, y, width, height, info,
						normalIcon, closeIcon, closeLightIcon, showName);
				appIcon.setListener((EventHandler) appIcon);
			}
			// 根据信息的选中状态设置显示效果
			if (info.isSelected())
			{
				appIcon.setX(1);
			} else
			{
				appIcon.setX(0);
			}
		}
		return appIcon;
	}

	@Override
	public void setListener(AppFuncListener listener)
	{
		// Checks by identity, so adding the same listener twice keeps one entry; the inherited
		// single listener field is not set.
		for (Iterator i = changeListeners.iterator(); i.hasNext();)
		{
			AppFuncListener l = (AppFuncListener) i.next();
			if (l == listener)
			{
				return;
			}
		}
		changeListeners.add(listener);
	}

	private ArrayList filterVisible(ArrayList arrayList)
	{
		if (arrayList == null)
		{
			return null;
		} else
		{
			Iterator i = arrayList.iterator();
			// 根据设置决定是否移除选中的项
			if (GOLauncherApp.getSettingsManager().getTaskManagerSetting().getShowMode() == 0)
			{
				while (i.hasNext())
				{
					ObserverItemInfo appInfo = (ObserverItemInfo) i.next();
					if (appInfo.isSelected())
					{
						i.remove();
					}
				}
			}
			return arrayList;
		}
	}

	private void registerTimerTask()
	{
		// Each call builds a new config and replaces timerTask, so onTick acts only on the most
		// recent schedule.
		timerTask = new ScheduleConfig();
		timerTask.repeatCount = 1;
		timerTask.startDelay = 500;
		timerTask.period = refreshInterval;
		timerTask.listeners.add(this);

		AppFuncContainer appFuncContainer = (AppFuncContainer) GoLauncher.getFrame(4000);
		if (appFuncContainer != null)
		{
			appFuncContainer.getKeyHandler().scheduleTimer(timerTask, "FunTaskManager");
		}
	}

	private synchronized ObserverItemInfo getAppInfo(int index)
	{
		// Only the upper bound is checked, returning null past the end; synchronized with
		// reloadApps so the list is not swapped mid-read.
		if (appInfos != null && appInfos.size() > index)
		{
			return (ObserverItemInfo) appInfos.get(index);
		}
		return null;
	}

	private synchronized void reloadApps()
	{
		appInfos = null;
		if (AppFuncContainer.getRecentAppHelper() != null)
		{
			appInfos = filterVisible(AppFuncContainer.getRecentAppHelper().getRunningAppInfos());
		}
	}

	@Override
	public boolean handleMessage(MessageID messageId, Object obj1, Object obj2)
	{
		boolean handled = false;
		switch (messageId)
		{
			case SHOWNAME_CHANGED :
				showName = (AppFuncContainer.getRecentAppHelper().getRowNumber() >= 1);
				break;
			case SINGLE_TASKMANAGE :
				if (AppFuncContainer.appFuncShowing && !refreshing)
				{
					refreshing = true;
					reloadApps();
					// The loop's update clause calls onDataChanged on each listener in turn; the
					// body is empty.
					for (Iterator i = changeListeners.iterator(); i.hasNext(); ((AppFuncListener) i
							.next()).onDataChanged())
					{
						;
					}
					refreshing = false;
				}
				handled = true;
				break;
			case ALL_TASKMANAGE :
				if (AppFuncContainer.appFuncShowing && !refreshing)
				{
					refreshing = true;
					reloadApps();
					for (Iterator i1 = changeListeners.iterator(); i1.hasNext(); ((AppFuncListener) i1
							.next()).onDataChanged())
					{
						;
					}
					// refreshing stays true here; onTick clears it after notifying listeners
					// again, so SINGLE and ALL messages arriving in between skip their reload.
					registerTimerTask();
				}
				handled = true;
				break;
			case LOCK_LIST_CHANGED :
				// Each item's locked flag is read when the list loads, so a changed lock list reloads it.
				reloadApps();
				// Goes to the overridden notifyListener, which notifies every listener in
				// changeListeners; handled stays false for this case.
				notifyListener();
				break;
		}
		return handled;
	}

	@Override
	public synchronized void onTick(ScheduleConfig scheduleConfig)
	{
		if (scheduleConfig == timerTask)
		{
			for (Iterator i = changeListeners.iterator(); i.hasNext(); ((AppFuncListener) i.next())
					.onDataChanged())
			{
				;
			}

			AppFuncContainer appFuncContainer = (AppFuncContainer) GoLauncher.getFrame(4000);
			if (appFuncContainer != null)
			{
				// The timer is cancelled on its first tick, so the follow-up is one delayed
				// notification.
				appFuncContainer.getKeyHandler().cancelTimer(timerTask);
			}

			timerTask = null;
			refreshing = false;
		}
	}

	@Override
	public void refresh()
	{
		reloadApps();
	}

	@Override
	public void notifyListener()
	{
		for (Iterator i = changeListeners.iterator(); i.hasNext(); ((AppFuncListener) i.next())
				.onDataChanged())
		{
			;
		}
	}

	public void submitApps()
	{
		AppFuncContainer.getRecentAppHelper().submitAppInfos(appInfos);
	}

	public void clearApps()
	{
		if (appInfos != null)
		{
			// Empties the list object before dropping it, so getCount returns 0 until the next
			// reload.
			appInfos.clear();
			appInfos = null;
		}
	}

	@Override
	public void release()
	{

	}
}
