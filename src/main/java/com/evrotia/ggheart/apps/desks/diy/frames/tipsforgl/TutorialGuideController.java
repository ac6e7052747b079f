/*
 * Frame that shows one tutorial guide at a time, picked by a static guide type that setGuideType
 * must set before construction. The constructor inflates the matching layout once, and createView
 * returns it. An unknown type inflates nothing and instead sends launcher message 201 for id
 * 18000, so createView then returns null. handleCommand reacts to a few resource ids with launcher
 * messages, onKeyUp swallows back and menu key releases, and onDetach sends a follow-up message
 * that depends on the type.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.SensePriviewTutorial;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.SenseWorkspace;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * Tutorial页面控制
 */
public class TutorialGuideController extends BaseFrame {

	public static final int TUTORIAL_SENSE = 0x3;
	public static final int TUTORIAL_APPFUNC_FOLDER = 0x6;
	public static final int TUTORIAL_APPMOVE = 0x7;
	public static final int TUTORIAL_GESTURE_OPEN_MENU = 0x9;
	public static final int TUTORIAL_SCREEN_FOLDER = 0xb;
	public static final int TUTORIAL_GUIDE_DESKEDIT_NEXTPAGE = 0xc;
	
	public static final int TUTORIAL_DOCK_AUTO_FIT_SETTING = 0xd;

	private View tutorialView;
	private LayoutInflater mInflater;

	/**
	 * Shared by all instances and set from other guide views, so it keeps its last value across
	 * frames; handleCommand and onDetach read it again.
	 */
	private static int guideType;

	public TutorialGuideController(Activity context, FrameManager controller, int id) {
		super(context, controller, id);
		initTutorialView();
	}
	

	@Override
	public View createView() {
		return tutorialView;
	}

	@Override
	public boolean handleCommand(Object who, int command, int resId, int type,
			Object obj, List objects) {
		boolean flag = false;
		switch (resId) {			
		// Only this case returns true to report the command as handled.
		case 1015: {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
			flag = true;
		}
			break;
		case 5029: {
			if (guideType == TUTORIAL_SENSE) {
				SensePriviewTutorial senseView = (SensePriviewTutorial)tutorialView
						.findViewById(R.id.screentutorial);
				if (null != senseView) {
					// The command's type argument is used as the page number for the sense
					// tutorial view.
					senseView.setCurrentPage(type);
				}
			}
		}
			break;
			
		case 108: {
			try {
				if (guideType == TUTORIAL_APPMOVE) { //程序拖动引导
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
					StatisticsFlags.appMoveGuideInterrupted = true;
					SharedPreferences sp = activity.getSharedPreferences("tutorial",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("show_appfunc_drag_guide", true);
					editor.commit();
					// Storing the type again keeps it at this guide for any controller built
					// later, since the constructor reads it.
					setGuideType(TUTORIAL_APPMOVE);
					GoLauncher.postMessage(this, 4000, 4005, -1, null, null);
				} else if (guideType == TUTORIAL_SENSE
						|| guideType == TUTORIAL_GUIDE_DESKEDIT_NEXTPAGE) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
				} else if (guideType == TUTORIAL_SCREEN_FOLDER) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
				} else if (guideType == TUTORIAL_GESTURE_OPEN_MENU) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
					// As in the app-move branch, the type is stored again before message 200, so a
					// controller constructed afterward inflates this same guide.
					setGuideType(TUTORIAL_GESTURE_OPEN_MENU);
					GoLauncher.sendMessage(this, GoLauncher.ID, 200, 18000, null, null);
				} else if (guideType == TUTORIAL_DOCK_AUTO_FIT_SETTING) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
					setGuideType(TUTORIAL_DOCK_AUTO_FIT_SETTING);
					GoLauncher.sendMessage(this, GoLauncher.ID, 200, 18000, null, null);
				}
			} catch (ClassCastException e) {
			}
		}
			break;
		default:
			break;
		}
		return flag;
	}

	/**
	 * <br>
	 * 功能简述: 根据引导类型初始化相应引导页面 <br>
	 * 功能详细描述: <br>
	 * 注意:
	 */
	private void initTutorialView() {
		mInflater = activity.getLayoutInflater();
		switch (guideType) {
		case TUTORIAL_SENSE : {
			tutorialView = mInflater.inflate(R.layout.sensetutoria, null);
			break;
		}
		case TUTORIAL_APPFUNC_FOLDER : {
			tutorialView = mInflater.inflate(R.layout.appfuncfolderguide, null);
			break;
		}
		case TUTORIAL_APPMOVE : {
			//show appfunc move to desktop guide screen
			tutorialView = mInflater.inflate(R.layout.guide_appfunc_app_move_to_desk, null);
			break;
		}
		case TUTORIAL_GESTURE_OPEN_MENU: {
			tutorialView = mInflater.inflate(R.layout.guide_screen_gesture_open_menu, null);
			break;
		}
		case TUTORIAL_SCREEN_FOLDER : {
			tutorialView = mInflater.inflate(R.layout.guideforscreenfolder, null);
			break;
		}
		case TUTORIAL_GUIDE_DESKEDIT_NEXTPAGE: {
			tutorialView = mInflater.inflate(R.layout.guide_screenedit_next_page, null);
			break;
		}
		case TUTORIAL_DOCK_AUTO_FIT_SETTING:{
			tutorialView = mInflater.inflate(R.layout.guide_dock_auto_fit_setting, null);
			break;
		}
		default :{
			// With no matching type, tutorialView stays null and only the message is sent.
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
			break;
		}
		}
	}

	/**
	 * <br>
	 * 功能简述:设置创建哪个个引导 <br>
	 * 功能详细描述:
	 * 注意:
	 */
	public static void setGuideType(int type) {
		guideType = type;
	}

	//拦截返回键和菜单键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK : {
				// Returning true consumes the key, so it does not reach the base frame's handling.
				return true;
			}
			case KeyEvent.KEYCODE_MENU : {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if(guideType == TUTORIAL_SENSE){
			// The sense guide sends message 1040 and clears SenseWorkspace.tipShown only when full
			// screen is not enabled; types not listed here send nothing.
			if(!FullScreenController.isFullScreenEnabled()){
				GoLauncher.sendMessage(this, GoLauncher.ID,
						1040, -2,
						false, null);
				SenseWorkspace.tipShown = false;
			}
		}else if(guideType == TUTORIAL_GESTURE_OPEN_MENU) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 2116, -1, null, null);
		} else if(guideType == TUTORIAL_DOCK_AUTO_FIT_SETTING){
			GoLauncher.sendMessage(this, 6000, 3133, -1, null, null);
		}
	}
}
