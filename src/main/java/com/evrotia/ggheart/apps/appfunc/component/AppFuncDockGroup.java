/*
 * Builds the app drawer's dock bar from a MemoryBarLayout (memory bar plus running-apps button)
 * and an all-apps button, and both buttons report clicks back here. A running-button click submits
 * the TaskManagerModel and starts the memory bar animation. An all-apps click sends two
 * MessageCenter messages. Message 63 marks a refresh as pending; later, message 68 or a setBounds
 * while the recommend flag is 0 calls layoutStacked, which posts to RefreshHandler so the finish
 * toast shows once per pending refresh.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.appfunc.model.TaskManagerModel;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 应用程序dock区
 * 
 * 
 */

public class AppFuncDockGroup extends AppFuncBarLayout
		implements
			PanelClickListener,
			MessageListener
{
	/**
	 * Package-visible, like runningDock, so MemoryBarLayout can add both as its own children.
	 */
	MemoryBar memoryBar;
	AppFuncIconButton runningDock;
	private AppFuncIconButton allAppDock;

	private FuncAppSettings launcherData;
	/**
	 * Set only by message 63 and cleared by layoutStacked, so the finish toast appears at most
	 * once for each pending refresh.
	 */
	private boolean refreshPending;
	private Handler refreshHandler;
	private TaskManagerModel modelCallback;

	public AppFuncDockGroup(Context context, int x, int y, int width, int height, int level)
	{
		super(context, x, y, width, height, level);

		int dockWidth = helper.getDimension(R.dimen.appfunc_home_width);
		int dockHeight = helper.getDimension(R.dimen.appfunc_home_heigth);
		int memoryBarHeight = helper.getDimension(R.dimen.appfunc_memory_bar_height);

		memoryBar = new MemoryBar(activity, x, 0, 0, 0, memoryBarHeight, 0);
		runningDock = new AppFuncIconButton(activity, x, 0, 0, dockWidth, dockHeight);
		runningDock.setClickListener(this);

		allAppDock = new AppFuncIconButton(activity, x, 0, 0, dockWidth, dockHeight);
		allAppDock.setClickListener(this);

		// Must come after memoryBar and runningDock exist, because the MemoryBarLayout constructor
		// adds them; this group itself holds only that layout and allAppDock.
		MemoryBarLayout memoryBarLayout = new MemoryBarLayout(this, context, x, 0, 0, 0, 0);
		addComponent(memoryBarLayout, 2);
		addComponent(allAppDock, 1);

		setShowDivider(true);
		initRefreshHandler();

		launcherData = GOLauncherApp.getSettingsManager().getFuncAppSettings();
		// Registers this group as a MessageCenter listener under 65, which is how onMessage gets
		// called.
		MessageCenter.getInstance().register(65L, this);
	}

	public void loadDockIcons(String theme)
	{
		// Calls the superclass theme logic directly, because this.applyTheme would recurse back
		// into loadDockIcons.
		super.applyTheme(theme);
		Drawable runningIcon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mRuningDockBean.clearIcon,
				theme);
		Drawable personalIcon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mRuningDockBean.clearLightIcon,
				theme);
		Drawable allAppIcon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.moreIcon,
				theme);
		Drawable allAppBgIcon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.moreIconLight,
				theme);
		runningDock.setIconDrawable(runningIcon);
		runningDock.setBackgroundDrawable(personalIcon);
		allAppDock.setIconDrawable(allAppIcon);
		allAppDock.setBackgroundDrawable(allAppBgIcon);
		memoryBar.setDockDrawables(theme);
	}

	@Override
	public void applyTheme(String theme)
	{
		loadDockIcons(theme);
	}

	private void initRefreshHandler()
	{
		refreshHandler = new RefreshHandler(this);
	}

	@Override
	public void onPanelClicked(Widget panel)
	{
		if (panel == runningDock)
		{
			// refreshModel swallows any failure, so the animation below starts even when no model
			// was set.
			refreshModel();
			setRefreshing(true);
		}
		else if (panel == allAppDock)
		{
			MessageCenter.getInstance().send(6L, 62, null);
			MessageCenter.getInstance().send(6L, 61, null);
		}
	}

	private void refreshModel()
	{
		// Any Throwable is ignored here, including the NullPointerException raised when setModel
		// was never called.
		try
		{
			modelCallback.submitApps();
		}
		catch (Throwable throwable)
		{
		}
	}

	public void setModel(TaskManagerModel model)
	{
		this.modelCallback = model;
	}

	public void setRefreshing(boolean refreshing)
	{
		memoryBar.toggleAnimation(refreshing);
	}

	@Override
	public void onMessage(int id, Object obj)
	{
		switch (id)
		{
			case 63 :
				refreshPending = true;
				memoryBar.toggleAnimation(true);
				break;

			default :
				break;
		}
		switch (id)
		{
			// Shows the finish notice only if a 63 set refreshPending earlier; otherwise
			// layoutStacked does nothing.
			case 68 :
				layoutStacked();
				break;

			default :
				break;
		}
	}

	// 刷新完成后发送提示消息
	public void layoutStacked()
	{
		// Without a pending refresh this is a no-op, so repeated layouts or duplicate 68 messages
		// show no extra toast.
		if (refreshPending)
		{
			if (refreshHandler != null)
			{
				// Posted rather than shown inline, so the toast runs on the looper thread
				// RefreshHandler was bound to.
				Message message = new Message();
				message.what = 0;
				refreshHandler.sendMessage(message);
			}
			refreshPending = false;
		}
	}
	
	 @Override
	 public void setBounds(int l, int t, int r, int b)
	 {
		 super.setBounds(l, t, r, b);
		 // With recommend flag 0, every re-layout also completes a pending refresh notice.
		 if (launcherData.getRecommendFlag() == 0)
		 {
			layoutStacked();
		 }
	 }
}
