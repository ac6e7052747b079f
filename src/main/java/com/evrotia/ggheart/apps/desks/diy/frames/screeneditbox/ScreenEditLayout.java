/*
 * Hosts the screen edit tab view and slides it between a short normal height and taller heights
 * for apps or Go widgets. The show methods switch the visible container, set transition mode 3 or
 * 4, post a GoLauncher message and slide the tab view up. returnToMainContainer empties the
 * expanded container and slides the tab view down. onAnimationEnd, registered as the listener,
 * sets the final mode and tab from animationTarget. onLayout then anchors the tab view to the
 * bottom edge at that mode's height. setTabView must run before any show or return call.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class ScreenEditLayout extends LinearLayout implements Animation.AnimationListener{
	
	private Context context;
	
	private ScreenEditTabView tabView;
	
	/**
	 * Edges from the latest onLayout call, in parent coordinates.
	 */
	public int left;
	public int right;
	private int lastRight;
	public int top;
	public int bottom;
	private int width;
	private int height;
	
	public int pendingMode =  0;
	
	/**
	 * Modes 3 and 4, set by the show methods, mark the slide toward mode 1 or 2.
	 */
	public int mode = 0; // 0: 正常状态 1：添加应用状态 2：添加go widget状态

	/**
	 * Set in onAnimationStart and onAnimationRepeat, and cleared at the end of onAnimationEnd.
	 */
	public boolean animating = false; //正在动画
	
	public boolean pendingFlag = false;
	
	private int normalContainerHeight;
	
	private int goWidgetsContainerHeight;
	
	private int appsContainerHeight;
	
	/**
	 * Codes stored in animationTarget that tell onAnimationEnd which state the running slide leads
	 * to.
	 */
	private int stateApps = 100;
	private int stateFolder = 200;
	private int stateShortcut = 300;
	private int stateGoWidgets = 400;
	private int stateReturn = 500;
	private int stateSlot6 = 600;
	private int stateSlot7 = 700;
	private int stateSlot8 = 800;
	
	private int animationTarget;
	
	/**
	 * <br>功能简述:标识符，是否拦截TOUCH事件
	 */
	public boolean interceptTouch; 
	
	public ScreenEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		normalContainerHeight =  (int) context.getResources().getDimension(R.dimen.screen_edit_box_container_normal);
		goWidgetsContainerHeight =  (int) context.getResources().getDimension(R.dimen.screen_edit_box_container_gowidgets);
		// The apps height is 52.5% of the screen height, e.g. 420 px on an 800 px screen; the
		// other two heights come from dimension resources.
		appsContainerHeight = (int)(0.525f * DrawUtils.screenHeight);
		interceptTouch = false;
	}
	
	public int getMode(){
		return mode;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	public void setInterceptTouch(boolean intercept){
		interceptTouch = intercept;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		left = l;
		right = r;
		top = t;
		bottom = b;
		lastRight = right;
		width = getWidth();
		height = getHeight();
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View child = getChildAt(i);
			if(child instanceof ScreenEditTabView){
				// In modes 0 to 2 the tab view's bottom sits at b. In modes 3 and 4 its top stays
				// at the normal-height line and its bottom extends below b, so the view already
				// has its target height while the upward translation moves it.
				if(mode == 0 ){
					child.layout(l, b-normalContainerHeight, r, b);
				}else if(mode == 1 ){
					child.layout(l, b-appsContainerHeight, r, b);
				}else if(mode == 2){
					child.layout(l, b-goWidgetsContainerHeight, r, b);
				}else if(mode == 3){
					child.layout(l, b-normalContainerHeight, r, b+appsContainerHeight-normalContainerHeight);
				}else if(mode == 4){
					child.layout(l, b-normalContainerHeight, r, b+goWidgetsContainerHeight-normalContainerHeight);
				}
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the filled-after offset and running a zero-distance translation drops the
		// slide's shift. The mode set below then places the tab view at its final height on the
		// next layout pass.
		tabView.clearAnimation();
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, 0);
		trans.setDuration(10);
		tabView.startAnimation(trans);
		// A target not matched here leaves mode unchanged, though animating is still cleared.
		if(stateApps ==animationTarget){
			mode = 1;
			tabView.showTab("add_apps");
		}else if(stateFolder ==animationTarget){
			mode = 1;
			tabView.showTab("add_folder");
		}else if(stateShortcut ==animationTarget){
			mode = 1;
			tabView.showTab("add_goshortcut");
		}else if(stateGoWidgets == animationTarget){
			mode = 2;
			tabView.setTabsBackContent("add_gowidget");
			tabView.showTab("add_gowidget");
		}else if(stateReturn ==animationTarget){
			// Back to normal height, restoring the tab row for whichever tab is current.
			mode = 0;
			tabView.showTabsBack(tabView.getCurrentTab());
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		animating = true;
	}
	@Override
	public void removeView(View view) {
		super.removeView(view);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {	
		// While true, touch gestures are taken from the children and delivered to this layout's
		// own onTouchEvent.
		return interceptTouch;
	}
	
	/**
	 * The slide distance is the extra height: apps 420 and normal 150 give 270 px upward.
	 * Fill-after keeps the tab view raised until onAnimationEnd resets the offset.
	 */
	public void showAppsContainer(String tagStr ){
		tabView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
		int distance = appsContainerHeight-normalContainerHeight;
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -distance);
		trans.setDuration(300);
		trans.setInterpolator(new DecelerateInterpolator());
		trans.setFillEnabled(true);
		trans.setFillAfter(true);
		trans.setAnimationListener(this);
		
		ScreenEditBoxContainer container = (ScreenEditBoxContainer)tabView.findViewById(R.id.container);
		container.removeAllViews();
		container.setVisibility(View.GONE);
		ScreenEditBoxContainerForApps containerForApps = (ScreenEditBoxContainerForApps)tabView.findViewById(R.id.container_apps);
		containerForApps.setVisibility(View.VISIBLE);

		mode = 3 ;
		// tagStr must be non-null. Any other tag leaves animationTarget at its previous value, and
		// onAnimationEnd then acts on that value.
		if(tagStr.equals("add_apps")){
			animationTarget = stateApps;
		}else if(tagStr.equals("add_folder")){
			animationTarget = stateFolder;
		}else if(tagStr.equals("add_goshortcut")){
			animationTarget = stateShortcut;
		}
		GoLauncher.sendMessage(this, 1000, 10027, 
				-1, 0.415f, null);
		tabView.startAnimation(trans);
	}
	
	public void  showGoWidgetsContainer(){
		tabView.findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
		int distance = goWidgetsContainerHeight-normalContainerHeight;
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -distance);
		trans.setDuration(300);
		trans.setInterpolator(new DecelerateInterpolator());
		trans.setFillEnabled(true);
		trans.setFillAfter(true);
		trans.setAnimationListener(this);
		ScreenEditBoxContainer container = (ScreenEditBoxContainer)tabView.findViewById(R.id.container);
		container.removeAllViews();
		// Unlike showAppsContainer, the main container is emptied here but not hidden.
		ScreenEditBoxContainerForGoWidgets containerForGoWidgets = (ScreenEditBoxContainerForGoWidgets)tabView.findViewById(R.id.container_gowidgets);
		containerForGoWidgets.setVisibility(View.VISIBLE);

		mode = 4 ;
		GoLauncher.sendMessage(this, 1000, 10027, 
				-1, 0.515f , null);
		animationTarget = stateGoWidgets;
		tabView.startAnimation(trans);
	}
	
	public void returnToMainContainer(String tagStr){
		tabView.findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
		GoLauncher.sendMessage(this, 1000, 10027, 
				-1, 0.715f, null);
		int distance;
		// mode is first set to the expanded mode being left, so layout keeps the full height
		// during the downward slide; onAnimationEnd then sets mode 0.
		if (tagStr.equals("add_gowidget")) {
			ScreenEditBoxContainerForGoWidgets containerForGoWidgets = (ScreenEditBoxContainerForGoWidgets)
					tabView.findViewById(R.id.container_gowidgets);
			containerForGoWidgets.removeAllViews();
			distance = goWidgetsContainerHeight - normalContainerHeight;
			mode = 2;
		} else {
			ScreenEditBoxContainerForApps containerForApps = (ScreenEditBoxContainerForApps)
					tabView.findViewById(R.id.container_apps);
			containerForApps.removeAllViews();
			distance = appsContainerHeight - normalContainerHeight;
			mode = 1;
		}
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, distance);
		trans.setDuration(300);
		trans.setInterpolator(new DecelerateInterpolator());
		trans.setFillEnabled(true);
		// Without fill-after, the tab view is not held at the lowered offset once the slide ends.
		trans.setFillAfter(false);
		trans.setAnimationListener(this);
		animationTarget = stateReturn;
		tabView.startAnimation(trans);
	}
	
	public void setTabView(ScreenEditTabView tabView){
		this.tabView = tabView;
	}
}
