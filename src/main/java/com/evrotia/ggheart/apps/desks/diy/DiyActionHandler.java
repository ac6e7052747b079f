/*
 * Turns a GestureInfo into launcher work. gestureAction -1 sends the shortcutItem id to
 * performMenuAction. Actions 1 and 8 parse the gesture's action string as an intent URI and send
 * it to GoLauncher with command 1010; case 1 also attaches a full-screen rect. Menu actions
 * broadcast messages, send them to specific targets, toggle frames through the DiyFrameManager, or
 * start activities on the held activity. The fromCombo flag holds back follow-up messages in
 * several menu actions, and force matters only to action 9.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;

import com.go.util.ThemeNotifier;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeManageActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.GestureInfo;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class DiyActionHandler {

	private DiyFrameManager stateController;
	private Activity activity;
	public DiyActionHandler(DiyFrameManager stateController, Activity activity) {
		this.stateController = stateController;
		this.activity = activity;
	}
	
	/**
	 * Calls performItemWithOptions with force false; fromCombo is passed as loop and reaches
	 * performMenuAction as its fromCombo.
	 */
	public void performItem(GestureInfo gestureInfo, boolean fromCombo) {
		performItemWithOptions(gestureInfo, fromCombo, false);
	}

	public void performItemWithOptions(GestureInfo gestureInfo, boolean loop, boolean force) {
		// A null gesture, or an action code other than -1, 1 and 8, does nothing.
		if(gestureInfo != null) {
			switch(gestureInfo.gestureAction)
			{
			case -1:
				performMenuAction(gestureInfo.shortcutItem, loop, force);
				break;
			case 1:
				String uri = gestureInfo.action;
		      	// An empty or null URI is skipped, and the empty catch drops a malformed one
		      	// without any message.
		      	if(uri != null && uri.length() > 0) {
			      	try {
			      		final Intent intent = Intent.parseUri(uri, 0);
			      		// The rect spans the whole screen, from (0,0) to the screen width and
			      		// height; the list holding it is cleared as soon as sendMessage returns.
			      		Rect rect = new Rect(0, 0, GoLauncher.getScreenWidth(), GoLauncher.getScreenHeight());
			      		ArrayList<Rect> objList = new ArrayList<Rect>();
			      		objList.add(rect);
			      		GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, intent, objList);
			      		objList.clear();
			      	} catch (URISyntaxException e) {
			      	}
		      	}
				break;
			case 8:
				String action = gestureInfo.action;
				if (action != null && action.length() > 0) {
					try {
						Intent intent = Intent.parseUri(action, 0);
						GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, intent, null);
					} catch (URISyntaxException e) {
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * @param menuActionId 点击菜单项标识id
	 */
	private void performMenuAction(int menuActionId, boolean fromCombo, boolean force) {
		switch (menuActionId) {
		case 2:
			GoLauncher.broadcastDefault(this, 1015, -1, null, null);
			if (!fromCombo) {
				GoLauncher.sendMessage(this, 1000, 2002, -1, null, null);
			}
			break;
		
		case 3:
			// The top-frame test for 3000 runs before the broadcast; message 2011 goes out only
			// when that frame was not on top and the call is not from a combo.
			boolean inEntrance = stateController.isTopFrame(3000);
			GoLauncher.broadcastDefault(this, 1015, -1, null, null);
			if (!inEntrance && !fromCombo) {
				GoLauncher.sendMessage(this, 1000, 2011, -1, null, null);
			}
			break;
		case 4:
			// With a fixed top frame only message 2010 is sent, and not for combos; otherwise only
			// the 1015 broadcast goes out.
			if (stateController.isTopFrameFixed()) {
				if (!fromCombo) {
					GoLauncher.sendMessage(this, 1000,
							2010, 0, null, null);
				}
			} else
				GoLauncher.broadcastDefault(this, 1015, -1, null, null);
			break;
		case 5:
			// Runs only outside combos and while frame 17000 reports hidden; frame 4000 is then
			// removed if it reports hidden, else shown.
			if (!fromCombo && !stateController
					.isFrameHidden(17000)) {
				if (!stateController.isTopFrameFixed()) {
					GoLauncher.broadcastDefault(this, 1015, -1, null, null);
				}
				if (stateController
						.isFrameHidden(4000))
					stateController
							.removeFrame(4000);
				else
					stateController
							.showFrame(4000);
			}
			break;
		case 6:
			try {
				ThemeNotifier.setEnabled(activity, false);
				ThemeNotifier.refresh(activity);
			} catch (Exception e) {
				Log.i("ggheart", e.toString());
			}
			break;
		case 7:
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -1, null, null);
			break;
		case 9:
			if (AppFeatureFlags.sEnabled) {
				// param is 1 when force is set and 0 otherwise; with the feature flag off, 3109 is
				// sent with param 0 instead.
				boolean isFloat = false;
				if(force){
					isFloat = true;
				}
				GoLauncher.sendMessage(this, 6000, 3110, isFloat ? 1 : 0, null, null);
			} else {
				GoLauncher.sendMessage(this, 6000, 3109, 0, null, null);
			}
			break;
		case 10:
			GoLauncher.sendMessage(this, GoLauncher.ID, 1083, -1, null, null);
			break;
		case 11:
			Intent storeIntent = new Intent();
			storeIntent.setClass(activity, GoStore.class);
			activity.startActivity(storeIntent);
			break;
		case 12:
			Intent intentMainThemes = new Intent(activity, ThemeManageActivity.class);
			intentMainThemes.putExtra("entrance", 2);
			activity.startActivity(intentMainThemes);
			break;
		case 13:
			GoLauncher.sendMessage(this, GoLauncher.ID, 2094, -1, null, null);
			break;
		case 14:
			GoLauncher.sendMessage(this, GoLauncher.ID,
					1043, -1, null, null);
			disableMenuOpenGuide();
			break;
		case 15:
			GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, 
					new Intent("com.evrotia.intent.action.SHOW_DIYGESTURE"), null);
			break;
		default:
			break;
		}
	}
	
	/** 取消菜单键打开功能引导 */
	private void disableMenuOpenGuide() {
		// The static flag is cleared before the write, so later calls skip the preference commit
		// entirely.
		if (StatisticsFlags.showMenuOpenGuide) {
			StatisticsFlags.showMenuOpenGuide = false;
			activity.getSharedPreferences("tutorial", 0).edit().putBoolean("show_screen_menu_open_guide", false).commit();
		}
	}
}
