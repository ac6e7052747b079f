/*
 * Starts intents for a host activity, keeping launcher-internal actions away from the system.
 * startIntent copies the intent, adds FLAG_ACTIVITY_NEW_TASK and offers it first to
 * handleLauncherAction, which matches the action string against a fixed chain and turns a match
 * into GoLauncher messages, internal activity starts or store pages. An unmatched action can still
 * be claimed by a rank lookup that shows a download dialog. Only unclaimed intents reach
 * startWithSourceBounds, which starts the activity with fallbacks for the Play Store and
 * privileged calls, then records launch stats and calls the optional callback. A failed start
 * shows a toast.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.go.util.CommonUtils;
import com.go.util.PackageUtils;
import com.go.util.file.FileUtil;
import com.go.util.hardware.NetworkUtils;
import com.go.util.window.ExpandBarUtil;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.appgame.recommend.AppKitsActivity;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeManageActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.components.diygesture.gesturemanageview.DiyGestureRecogniser;
import com.evrotia.ggheart.components.diygesture.model.GestureManager;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.statistics.AppStatsCollector;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoreLauncher;
import com.evrotia.ggheart.launcher.ThemeConstants;
import com.evrotia.ggheart.rank.RankItem;
import com.evrotia.ggheart.rank.data.RankManager;

import go.launcher.theme.KissMe.R;

public class IntentActionHandler
{
	/**
	 * Context for every start, toast and dialog in this class; it is package-private, unlike the
	 * callback.
	 */
	Activity activity;
	/**
	 * May be null, in which case a successful start is simply not reported.
	 */
	private OnIntentResult callback;

	public IntentActionHandler(Activity activity, OnIntentResult callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * 对外启动intent方法
	 */
	public boolean launchIntent(Intent intent)
	{
		// Because no launched array is passed, an intent claimed by a launcher action returns
		// false here; only a normal activity start returns true.
		return startIntent(intent, null, null);
	}

	/**
	 * launched is a one-element out-parameter that is written only when a launcher action claims
	 * the intent, so the caller must initialise it; sourceBounds may be null.
	 */
	public boolean startIntent(Intent intent, Rect sourceBounds, boolean[] launched)
	{
		boolean startSucc = false;

		do
		{

			// A null intent returns false without a toast.
			if (intent == null)
			{
				break;
			}

			// The copy keeps the caller's intent free of the added flag.
			Intent newTaskIntent = new Intent(intent);
			newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Launcher actions take priority: an action this method claims never reaches
			// startActivity, even if its branch did nothing or only showed a toast.
			if (handleLauncherAction(newTaskIntent) == true)
			{
				// 执行构件某项功能成功
				if (launched != null)
				{
					// Both values are set only when an array was supplied, so the return value for
					// a claimed action depends on whether the caller asked for it.
					launched[0] = true;
					startSucc = true;
				}
				return startSucc;
			}

			//	执行普通views的intent
			startSucc = startWithSourceBounds(newTaskIntent, sourceBounds);

		} while (false);

		return startSucc;
	}

	/**
	 * Unlike startIntent, this uses the intent exactly as given: it adds no NEW_TASK flag, skips
	 * the launcher-action table, and records no stats and calls no callback. It returns true only
	 * if startActivityForResult did not throw.
	 */
	public boolean startIntentForResult(int requestCode, Intent intent)
	{
		boolean startSucc = false;

		do
		{
			if (intent == null)
			{
				break;
			}

			try
			{
				activity.startActivityForResult(intent, requestCode);
				startSucc = true;
			}
			catch (ActivityNotFoundException | SecurityException e)
			{
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
			catch (Throwable e)
			{
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}

		} while (false);

		return startSucc;
	}

	/**
	 * Returns true only when the first startActivity call succeeds. Stats and the callback depend
	 * on that result, and the caller's bounds-free intent is what gets stored, recorded and
	 * reported.
	 */
	private boolean startWithSourceBounds(Intent intent, Rect sourceBounds)
	{
		boolean started = false;

		do
		{
			Intent intentToStart = intent;

			// Bounds go on a further copy, so `intent` stays without bounds for the database
			// update, the stats and the callback below.
			if (sourceBounds != null)
			{
				intentToStart = new Intent(intent);

				try
				{
					intentToStart.setSourceBounds(sourceBounds);
				}
				catch (NoSuchMethodError e)
				{
					// If the platform has no setSourceBounds, the start still goes ahead without
					// bounds.
					e.printStackTrace();
				}
			}

			try
			{
				activity.startActivity(intentToStart);
				started = true;
			}
			catch (android.content.ActivityNotFoundException e)
			{
				String packageName = null;
				if (intentToStart != null && intentToStart.getComponent() != null)
				{
					packageName = intentToStart.getComponent().getPackageName();
				}
				// Only a component in the Play Store package gets a fallback; any other missing
				// activity goes straight to the toast.
				if (packageName != null && packageName.equals("com.android.vending"))
				{
					//启动market 失败的情况下 继续走
					PackageManager pm = GOLauncherApp.getAppContext().getPackageManager();
					try
					{
						// The store's own launch intent replaces the failed one. The stored
						// desktop entry holding the old intent string is updated to the new
						// string, so later launches use the working intent.
						Intent marketIntent = pm.getLaunchIntentForPackage(packageName);
						if (marketIntent != null)
						{
							// 保存intent到数据库
							String oldIntentStr = CommonUtils.intentToString(intent);
							String newIntentStr = CommonUtils.intentToString(marketIntent);

							DesktopDatabaseManager databaseManager = DesktopDatabaseManager
									.getInstance(GoLauncher.getContext());
							databaseManager.updateIntent(oldIntentStr, newIntentStr);

							// started stays false even if this start succeeds, so the toast below
							// still shows and no launch stats are recorded.
							activity.startActivity(marketIntent);
						}
					}
					catch (Throwable marketError)
					{
						
					}
					
				}
				// Shown for every ActivityNotFoundException, including after the Play Store
				// fallback has run.
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
			catch (SecurityException e)
			{
				// The toast is skipped only when a CALL_PRIVILEGED intent is refused and the retry
				// with plain CALL does not throw. Any other SecurityException, or a failed retry,
				// still shows it.
				boolean showToast = true;
				try
				{
					if (intentToStart != null && intentToStart.getAction() != null
							&& intentToStart.getAction().equals("android.intent.action.CALL_PRIVILEGED"))
					{
						// 无权限时改用ACTION_CALL再试一次
						Intent call = new Intent(intentToStart);
						call.setAction("android.intent.action.CALL");
						activity.startActivity(call);
						showToast = false;
					}
				}
				catch (Throwable callError)
				{
					
				}
				if (showToast)
				{
					ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				// Any other exception from the start is reported the same way and leaves started
				// false.
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}

			if (started)
			{
				// 启动app 相关统计 和附加动作
				AppStatsCollector.recordLaunch(intent, activity);
			}

			// The callback runs only for a successful start, and always receives the intent
			// without bounds.
			if (started && callback != null)
			{
				callback.onIntentResult(intent);
			}

		} while (false);

		return started;
	}

	/**
	 * 启动桌面功能type的intent
	 */
	private boolean handleLauncherAction(Intent intent)
	{
		// Matches the action by exact string comparison. Every matched branch returns true
		// whatever happens inside it. Only the final rank lookup can return false for a non-null
		// action, letting startIntent start the intent normally.
		String action = intent.getAction();
		// Read on every call, before the null check; only the DOWNLOAD_GO* store-detail branches
		// use it.
		boolean hasImsi = NetworkUtils.hasImsi(activity);
		if (action == null)
		{
			// An intent with no action is never a launcher action, so it is started normally.
			return false;
		}

		boolean isHandled = false;

		if ("com.evrotia.intent.action.SHOW_FUNCMENU".equals(action))
		{
			// 功能表
			GoLauncher.sendMessage(this, GoLauncher.ID, 1014, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.NONE".equals(action))
		{
			// 无
			isHandled = true;
		} else if ("com.evrotia.intent.action.BLANK".equals(action))
		{
			// 空白
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_HIDE_STATUSBAR".equals(action))
		{
			// 显示状态栏
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW".equals(action))
		{
			// 首屏预览
			GoLauncher.sendMessage(this,
					1000,
					2011,
					-1,
					null,
					null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_MAIN_SCREEN".equals(action))
		{
			// 显示桌面
			GoLauncher.sendMessage(this, 1000, 2002, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_PREVIEW".equals(action))
		{
			// 首屏预览
			GoLauncher.sendMessage(this, 1000, 2010, 0, null, null);
			GoLauncher.sendMessage(this, 3000, 5019, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_MENU".equals(action))
		{
			// The three frame checks are separate ifs that each read the top frame again, so more
			// than one may fire if a message changes the top frame. Message 1043 then carries 1
			// when the extra equals "screenlocked", and -1 otherwise.
			String screenLockExtra = intent.getStringExtra("screenlocked");
			if (screenLockExtra != null && screenLockExtra.equals("screenlocked"))
			{
				if (GoLauncher.getTopFrame() != null && GoLauncher.getTopFrame().getId() == 18000)
				{
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
				}
				if (GoLauncher.getTopFrame() != null && GoLauncher.getTopFrame().getId() == 16000)
				{
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 16000, null, null);
				}
				if (GoLauncher.getTopFrame() != null && GoLauncher.getTopFrame().getId() == 4000)
				{
					GoLauncher.sendMessage(this, GoLauncher.ID, 202, 4000, null, null);
				}
				GoLauncher.sendMessage(this, GoLauncher.ID, 1043, 1, null, null);
			} else
			{
				GoLauncher.sendMessage(this, GoLauncher.ID, 1043, -1, null, null);
			}

			isHandled = true;
		} else if ("com.evrotia.intent.action.TURN_SCREEN".equals(action))
		{
			// 预览转至首屏
			GoLauncher.sendMessage(this, 6000, 3002, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_EXPEND_BAR".equals(action))
		{
			// 显示状态栏
			try
			{
				// The bar is hidden before it is shown. An exception is only logged, and the
				// action is still claimed.
				ExpandBarUtil.setExpandBarVisible(activity, false);
				ExpandBarUtil.showExpandBar(activity);
			}
			catch (Exception e)
			{
				Log.i("ggheart", e.toString());
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME".equals(action))
		{
			// 桌面特殊处理GO主题相关
			Intent goTheme = new Intent();
			// recordLaunch below receives the incoming launcher intent, not goTheme. Neither start
			// in this method is wrapped in a try, so an exception here goes out to startIntent's
			// caller.
			int entrance = 2;
			goTheme.putExtra("entrance", entrance);
			goTheme.setClass(activity, ThemeManageActivity.class);
			activity.startActivity(goTheme);
			// 启动主题相关统计 和附加动作
			AppStatsCollector.recordLaunch(intent, activity);
			isHandled = true;
		} else if ("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE".equals(action))
		{
			// 桌面特殊处理GOStore相关
			Intent goStore = new Intent();
			goStore.setClass(activity, GoStore.class);
			activity.startActivity(goStore);
			// 启动GOStore相关统计 和附加动作
			AppStatsCollector.recordLaunch(intent, activity);
			isHandled = true;
		} else if ("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOWIDGET".equals(action))
		{
			// 桌面特殊处理GOwidget相关
			if (GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal)
			{
				ScreenLockNotifier.showScreenUnlockToast(activity);
			} else
			{
				// When the top frame is 4000, message 202 goes out before gowidgets is requested
				// through 10011.
				if (GoLauncher.getTopFrame() != null
						&& GoLauncher.getTopFrame().getId() == 4000)
				{
					GoLauncher.sendMessage(this, GoLauncher.ID, 202, 4000, null, null);
				}
				GoLauncher.sendMessage(this, 1000, 10011, 1, "gowidgets", null);
				AppStatsCollector.recordLaunch(intent, activity);
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_PREFERENCES".equals(action))
		{
			// 打开首选项
			GoLauncher.sendMessage(this, GoLauncher.ID, 2094, -1, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_APPDRAWER".equals(action))
		{
			// 打开GO功能表: an open drawer stays open (1014, the dock's drawer button, toggles it)
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 4000, null, null);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_LOCKER_SETTING".equals(action))
		{
			// 打开锁屏设置
			try
			{
				// The locker settings screen is reached by an implicit action; if the start fails,
				// nothing is shown and the action is still claimed.
				Intent lockerSettingIntent = new Intent("com.evrotia.goscreenlock.setting");

				activity.startActivity(lockerSettingIntent);
			}
			catch (Exception e)
			{
				
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_HIDE_DOCK".equals(action))
		{
			// 显示或隐藏 DOCK
			if (AppFeatureFlags.enabled)
			{
				// With the flag on, the argument is 0 when GestureManager.state is 0 and 1 for any
				// other state. With it off, message 3109 is sent with 0 instead.
				GoLauncher.sendMessage(
						this,
						6000,
						3110,
						(GestureManager.state == 0 ? 0 : 1),
						null, null);
			} else
			{
				GoLauncher.sendMessage(this, 6000, 3109, 0, null, null);
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.ENABLE_SCREEN_GUARD".equals(action))
		{
			// 开启slidding screen guard
			if (PackageUtils.isPackageInstalled(activity, "com.sytadex.go.launcherex.gowidget.switchwidget"))
			{
				PackageManager pm = activity.getPackageManager();
				try
				{
					PackageInfo packageInfo = pm.getPackageInfo(
							"com.sytadex.go.launcherex.gowidget.switchwidget", 0);
					if (packageInfo != null && packageInfo.versionCode >= 18)
					{
						Intent switchServiceIntent = new Intent(
								"com.sytadex.go.launcherex.gowidget.switchwidget.SwitchService");
						Bundle bundle = new Bundle();
						bundle.putInt("switchId", 12);
						switchServiceIntent.putExtras(bundle);
						activity.startService(switchServiceIntent);
					} else
					{
						GoLauncher
								.sendMessage(this,
										GoLauncher.ID,
										1084, 1, null,
										null);
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			} else
			{
				GoLauncher.sendMessage(this, GoLauncher.ID, 1084, 0, null, null);
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.GOLOCKER_THEME".equals(action))
		{
			PackageUtils.gotoGoLockerTheme(activity);
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_DEFENDER2".equals(action))
		{
			// The open is recorded before the store page opens, using a market link when a market
			// app is available and a web link otherwise.
			StatisticsPrefs.recordAppOpen(activity.getApplicationContext(), "com.droidhen.defender2");
			if (PackageUtils.isMarketAvailable(activity)) 
			{
                PackageUtils
                        .gotoMarket(activity,
										"market://details?id=com.droidhen.defender2&referrer=utm_source%3DGO%2520Launcher%2520EX%26utm_medium%3DHyperlink%26utm_campaign%3DWidget%2520HomeScreen");
            }
			else {
                PackageUtils
                        .gotoBrowser(activity,
                        		"https://play.google.com/store/apps/details?id=com.droidhen.defender2");
            }
			
			isHandled = true;
		} else if ("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE_THEME".equals(action))
		{
			// 在GOStore中展示GO主题标签页
			Intent storeIntent = new Intent(activity, GoStore.class);
			Bundle bundle = new Bundle();
			// The sort value is passed as the string "1", not as an int.
			bundle.putString("sort", String.valueOf(1));
			storeIntent.putExtras(bundle);
			activity.startActivity(storeIntent);
			// Entrance 7 is saved after the store activity has been started.
			AppIdRouter.saveEntrance((byte) 7, activity);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_RECOMMENDLIST".equals(action)
				|| "com.evrotia.intent.action.FUNC_SHOW_RECOMMENDLIST".equals(action))
		{
			//增加GOLauncher ,搜索推荐应用管理器的入口
			ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
			if (channelConfig != null && channelConfig.isNeedAppsKit())
			{
				StatisticsManager.getInstance().recordEntrance(activity, 6);
				StatisticsPrefs.recordAppOpen(activity, action);
				Intent appsKitIntent = new Intent(activity, AppKitsActivity.class);
				appsKitIntent.putExtra("AppKitsActivity_Type_Key", 0);
				appsKitIntent.putExtra("AppKitsActivity_Entrance_Key", 1001);
				activity.startActivity(appsKitIntent);
			} else
			{
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_RECOMMENDGAME".equals(action)
				|| "com.evrotia.intent.action.FUNC_SHOW_RECOMMENDGAME".equals(action))
		{
			//增加GOLauncher ,搜索推荐游戏管理器的入口
			ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
			if (channelConfig != null && channelConfig.isNeedGamesKit())
			{
				StatisticsRecorder.getInstance().setEnterState(activity, 6);
				StatisticsPrefs.recordAppOpen(activity, action);
				{
					Intent gameIntent = new Intent(activity, AppKitsActivity.class);
					gameIntent.putExtra("AppKitsActivity_Type_Key", 1);
					gameIntent.putExtra("AppKitsActivity_Entrance_Key", 1001);
					activity.startActivity(gameIntent);
				}
			} else
			{
				ToastMaker.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_RECOMENDCENTER".equals(action)
				|| "com.evrotia.intent.aciton_FUNC_RECOMMENDCENTER".equals(action))
		{
			// The second action string, like the one in the game-center branch, must match exactly
			// as spelled.
			StatisticsManager.getInstance().recordEntrance(activity, 7);
			// 跳转到应用管理
			AppsManagementActivity.launch(activity, 1);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_GAMECENTER".equals(action)
				|| "com.evrotia.intent.aciton_FUNC_GAMECENTER".equals(action))
		{
			// 跳转到游戏管理
			StatisticsRecorder.getInstance().setEnterState(activity, 7);
			GameCenterActivity.launch(activity, 1);
			isHandled = true;
		} else if ("com.evrotia.intent.action.SHOW_EVERNOTE".equals(action))
		{
			StatisticsPrefs.recordAppOpen(activity.getApplicationContext(), "com.evernote");

			// A fixed marker is written to evernoteCodePath before the store page opens: market if
			// available, browser otherwise.
			FileUtil.writeBytes("golaunch-3g".getBytes(), ThemeConstants.evernoteCodePath);
			if (PackageUtils.isMarketAvailable(activity))
			{
				PackageUtils
						.gotoMarket(activity,
										"market://details?id=com.evernote&referrer=utm_source%3DGOLauncher_desktop_icon%26utm_medium%3Dlogolink%26utm_campaign%3DGOLauncher_desktop_icon");
			}
			else
			{
                PackageUtils.gotoBrowser(
								activity,
										"https://play.google.com/store/apps/details?id=com.evernote&referrer=utm_source%3DGOLauncher_desktop_icon%26utm_medium%3Dlogolink%26utm_campaign%3DGOLauncher_desktop_icon");
            }
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOSMS".equals(action))
		{
			// The six DOWNLOAD_GO* branches share one shape: a title resource, the fav_app button
			// text, the package from the intent's component, an optional ftp url extra, one
			// referrer, the current time, hasImsi and 2.
			String title = activity.getString(R.string.recommand_gosms);
			String btnDown = activity.getString(R.string.fav_app);
			// The intent must carry a component; with none, this call throws.
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");

			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);

			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOPOWERMASTER".equals(action))
		{
			String title = activity.getString(R.string.recommand_gopowermaster);
			String btnDown = activity.getString(R.string.fav_app);
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");

			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOTASKMASTER".equals(action))
		{
			String title = activity.getString(R.string.recommand_gotaskmanager);
			String btnDown = activity.getString(R.string.fav_app);
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");

			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOKEYBOARD".equals(action))
		{
			String title = activity.getString(R.string.recommand_gokeyboard);
			String btnDown = activity.getString(R.string.fav_app);
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");

			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);

			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOLOCKER".equals(action))
		{
			String title = activity.getString(R.string.customname_golocker);
			String btnDown = activity.getString(R.string.fav_app);
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");
			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOBACKUP".equals(action))
		{
			String title = activity.getString(R.string.recommand_gobackup);
			String btnDown = activity.getString(R.string.fav_app);
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");
			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);
			isHandled = true;
		} else if ("com.evrotia.intent.action.DOWNLOAD_GOWEATHEREX".equals(action))
		{
			String title = activity.getString(R.string.recommand_goweatherex);
			
			String btnDown = activity.getString(R.string.fav_app);

			// GOWeatherEX天气
			if (PackageUtils.isPackageInstalled(activity,
					"com.sytadex.go.launcherex.gowidget.weatherwidget"))
			{
				// The button becomes the update label only for an installed version below 10. For
				// example, version 9 shows update, while version 10 or no install keeps fav_app.
				int weatherVersion = PackageUtils
						.getVersionCode(activity, "com.sytadex.go.launcherex.gowidget.weatherwidget");
				if (weatherVersion < 10)
				{
					btnDown = activity.getString(R.string.fav_update);
				}
			} 
			
			String packageName = intent.getComponent().getPackageName();
			String ftpUrl = intent.getStringExtra("recommand_app_ftp_url_key");

			StoreLauncher.openStoreDetail(
					activity,
					btnDown,
					new String[]
					{ packageName, ftpUrl },
					"&referrer=utm_source%3DGoLauncher_GoApp_Folder%26utm_medium%3DHyperlink%26utm_term%3DGO%26utm_content%3Dlogolink%26utm_campaign%3DGoLauncher_GoApp_Folder",
					title, System.currentTimeMillis(), hasImsi, 2);
			isHandled = true;

		} else if ("com.evrotia.intent.action.SHOW_DIYGESTURE".equals(action))
		{
			// DIY手势
			Intent diyGestureIntent = new Intent(activity, DiyGestureRecogniser.class);
			activity.startActivity(diyGestureIntent);
			isHandled = true;
		} else
		{
			// Any unmatched action is looked up as a rank item. A dialog appears only on a hit,
			// and a miss returns false so the intent is started normally.
			RankItem rankItem = RankManager.getRankItem(action);
			if (rankItem != null)
			{
				showDownloadDialog(rankItem);
			}
			isHandled = (rankItem != null);
		}

		return isHandled;
	}

	/**
	 * Builds, but does not send, a download-start broadcast limited to this app's package. Title
	 * and url are trimmed and must not be null. The path joins downloadDir, the id, "_", the
	 * package and ".apk", so id 123 with package a.b ends in 123_a.b.apk.
	 */
	Intent buildDownloadIntent(String title, String url, String packageName)
	{
		long downloadId = System.currentTimeMillis();
		title = title.trim();
		url = url.trim();
		String savePath = StoreDownloader.downloadDir + downloadId + "_" + packageName + ".apk";
		Intent intent = new Intent();
		intent.setAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_START");
		intent.setPackage(activity.getPackageName());
		// The clock is read a second time here, so this id can differ slightly from
		// download_task_id_key.
		intent.putExtra("download_id_key", System.currentTimeMillis());
		intent.putExtra("download_task_id_key", downloadId);
		intent.putExtra("download_file_name_key", title);
		intent.putExtra("download_url_key", url);
		intent.putExtra("download_save_file_path_key", savePath);
		intent.putExtra("download_package_name_key", packageName);
		intent.putExtra("download_is_apk_key", true);
		return intent;
	}

	private void showDownloadDialog(final RankItem item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// rankId must be a valid string resource; its text is appended to the dialog's message
		// prefix.
		int resId = item.rankId;
		String tips = activity.getString(R.string.recommended_download_dialog_msg)
				+ activity.getString(resId);
		// The dialog can be dismissed with back. OK passes this handler and the item to
		// DownloadDialogListener, and Cancel goes to DialogCancelListener.
		builder.setMessage(tips).setTitle(R.string.recommended_download_dialog_title)
				.setCancelable(true)
				.setPositiveButton(R.string.ok, new DownloadDialogListener(this, item))
				.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
		builder.create().show();
	}



}
