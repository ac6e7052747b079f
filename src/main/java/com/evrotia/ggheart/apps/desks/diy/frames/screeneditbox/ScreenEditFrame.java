/*
 * Frame that hosts the screen-edit layout and its tab view. The constructor inflates the layout
 * and wires the tab view and container to it. handleCommand turns numbered launcher messages into
 * tab switches, show and hide animations, and events routed to tabs. onKeyDown walks back through
 * the tab modes: an add-item tab goes back to the main container, an inside tab goes back to its
 * parent, and a main tab asks for the box to hide. When the exit animation ends, a message is
 * posted, and onDetach undoes the frame's visibility change and releases its views.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddGoWidgetTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeEditTab;
import com.evrotia.ggheart.apps.gowidget.WidgetInfo;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class ScreenEditFrame extends BaseFrame implements Animation.AnimationListener , BackKeyHandler{

	ScreenEditBoxContainer container;
	private ScreenEditLayout layout;
	private ScreenEditTabView tabView;

	public LayoutInflater inflater;


	private WidgetInfo gowidget;

	public WidgetInfo getGowidget() {
		return gowidget;
	}

	public ScreenEditFrame(Activity activity, FrameManager manager, int frameId) {
		super(activity, manager, frameId);

		// The views are built once here, and createView hands back this same layout every time.
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = (ScreenEditLayout) inflater.inflate(R.layout.screen_edit_layout, this.manager.getContainer(), false);
		this.tabView = (ScreenEditTabView)layout.findViewById(R.id.edit_box);

		tabView.setTouchInterceptor(this);
		layout.setTabView(tabView);
		
		this.container =  (ScreenEditBoxContainer) tabView.findViewById(R.id.container);
		
		tabView.setEditLayout(layout);


	}

	@Override
	public View createView() {
		return layout;
	}

	public ScreenEditTabView getTabView() {
		return tabView;
	}
	
	/**
	 * While this frame is visible, frame 6000 is hidden. onDetach makes frame 6000 visible again.
	 */
	@Override
	public void applyVisibility(int visibility) {
		super.applyVisibility(visibility);
		if (visibility == View.VISIBLE) {
			manager.setFrameVisibility(6000, View.INVISIBLE);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		
		// Sends message 2085 before the views are torn down, while tabView and layout still exist.
		GoLauncher.sendMessage(this, 1000, 2085, 1, null, null);
		
		manager.setFrameVisibility(6000, View.VISIBLE);

		if (null != inflater) {
			inflater = null;
		}

		// The tab view is released before its reference is dropped. After detach, handleCommand
		// and onKeyDown would find these fields null.
		if (tabView != null) {
			tabView.release();
			tabView = null;
		}
		
		if (gowidget != null) {
			gowidget = null;
		}

		if (null != container) {
			container.removeAllViews();
			container = null;
		}

		if (null != layout) {
			layout = null;
		}


	}


	@Override
	public boolean handlesBackKey() {
		return true;
	}


	/**
	 * Returns false on every path, whichever message was handled.
	 */
	@Override
	public boolean handleCommand(Object sender, int type, int msgId, int param, Object object,
							 List objects) {

		switch (msgId) {

		// 10028 stores param on the add-gowidget tab, then carries on into the 1101–1104 handling
		// with the same object.
		case 10028:
		{
			AddGoWidgetTab addGoWidgetTab = (AddGoWidgetTab) tabView.getEditBoxManager().getTab("add_gowidget");
			if (addGoWidgetTab != null) {
				addGoWidgetTab.setWidgetParam(param);
			}
		}
		// falls through
		case 1101:
		case 1102:
		case 1103:
		case 1104:
			// object must be a String. If the current tab is the add-gowidget tab, the layout
			// first returns to the main container and the event goes to the gowidgets tab instead.
			if (object != null && tabView != null) {
				BaseEditTab tab = tabView.getEditBoxManager().getTab(tabView.getCurrentTab());
				if (tab.getTitle().equals("add_gowidget")) {
					layout.returnToMainContainer("add_gowidget");
					BaseEditTab widgetEditTab = tabView.getEditBoxManager().getTab("gowidgets");
					widgetEditTab.onExternalEvent(msgId, (String) object);
				} else {
				tab.onExternalEvent(msgId, (String) object);
			}
			}
            break;

		// Show: sends 10012, plays a 300 ms enter animation, then opens the tab named by object. A
		// null object opens "apps". Any other string that is not listed leaves the current tab as
		// it is.
		case 10007:
		{
			GoLauncher.sendMessage(this, 1000, 10012, 1, null, null);

			layout.setMode(0);

			Animation showEffectAnimation 
			        = AnimationUtils.loadAnimation(activity, R.anim.input_method_enter);
			showEffectAnimation.setDuration(300L);
			layout.startAnimation(showEffectAnimation);
			
			if(object != null){
				String tab = (String)object;
				if(tab.equals("gowidgets")){
					tabView.setTabsBackContent("gowidgets");
					tabView.showTab("gowidgets");
				}else if(tab.equals("wallpaper")){
					tabView.showTab("wallpaper");
				}else if(tab.equals("effects")){
					tabView.showTab("effects");
				}
			}else{

				tabView.showTab("apps");
			}

		}
		break;

		// Hide: fillAfter keeps the layout at the animation's end state. This frame is the
		// listener, so onAnimationEnd fires once the 300 ms exit finishes.
		case 10008:
		{
			layout.setMode(0);

			Animation hideEffectAnimation
			        = AnimationUtils.loadAnimation(activity, R.anim.input_method_exit);
			hideEffectAnimation.setDuration(300L);
			hideEffectAnimation.setInterpolator(activity, android.R.anim.decelerate_interpolator);
			hideEffectAnimation.setFillAfter(true);
			hideEffectAnimation.setAnimationListener(this);
			layout.startAnimation(hideEffectAnimation);
		}
		break;

		case 10020:
			tabView.removeBoxCache("wallpaper");
			break;

		case 10021:
			layout.showAppsContainer("add_apps");
			break;

		case 10022:
			layout.showAppsContainer("add_folder");
			break;

		case 10023:
			layout.showAppsContainer("add_goshortcut");
			break;

		case 10024:
			layout.showGoWidgetsContainer();
			// Keeps the WidgetInfo passed in object, which getGowidget returns later.
			this.gowidget = (WidgetInfo) object;
			break;
			
		case 10025:
			tabView.setGoWidgetPicMode();
			break;
			
		case 10026:
			tabView.setGoWidgetInfoMode();
			break;

		// Acts only once the theme tab exists: it closes that tab's dialog and shows a refreshed
		// gowidgets tab.
		case 10029:
		{
            ThemeEditTab editTab = (ThemeEditTab) tabView
                    .getEditBoxManager().getTab("theme");
            
            if (editTab != null) {
                editTab.dismissDialog();
                tabView.showTab("gowidgets");
                tabView.refreshTab("gowidgets");
            }
		}
            break;

		default:
			break;
		}
		
		return false;
	}


	/**
	 * Back-key presses are always consumed. While the layout is animating, a press does nothing.
	 * Other keys go to BaseFrame.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


			if (layout.animating) {
				return true;
			}

			String currentTab = tabView.getCurrentTab();
			int whichBoxMode = tabView.getBoxIndex(currentTab);

			if (whichBoxMode == 1){ //main -> hide

				// Touch is intercepted while message 10010 asks the launcher to hide the box.
				layout.setInterceptTouch(true);
				
				GoLauncher.sendMessage(this, 1000, 10010, 1, null, null);
				return true;
			}

			if (whichBoxMode == 2) { //inside -> back to main

				tabView.showTabsBack(currentTab);
			} else if (whichBoxMode == 3) { //add item -> back to main

				// Sends 1092 before returning to the main container, as TabClickListener also does
				// for add-item tabs.
				GoLauncher.sendMessage(this, 1000, 1092, -1, null, null);
				
				layout.returnToMainContainer(currentTab);
			}
			// the key is used here, so it does not go on to close the frame
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onAnimationStart(Animation animation) {

	}

	//send event after the exit animation of the ScreenEditBox has ended
	@Override
	public void onAnimationEnd(Animation animation) {
		// 24000 is the same id TabClickListener passes to GoLauncher.getFrame to reach this frame.
		GoLauncher.postMessage(this, GoLauncher.ID, 201, 24000, null, null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
