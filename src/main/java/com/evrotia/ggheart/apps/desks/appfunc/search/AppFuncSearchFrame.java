/*
 * Hosts the search panel as a launcher frame: it inflates the search view, runs enter and exit
 * transitions through messages addressed to 17000, and relays search events to listeners on a
 * shared static dispatcher. onAttach adds a SearchEventManager as listener, sends event 1280 and
 * starts the enter transition. The back key or command 1015 starts the exit transition, and when
 * it ends the frame sends message 201 carrying its own id. onDetach sends 1281, clears every
 * listener and releases the view, so the static flag and listener list are reset between showings.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.go.util.animation.AnimationFactory;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ListenerList;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppFuncSearchFrame extends BaseFrame implements AnimationListener {
	//控件
	private AppFuncSearchView searchView;

	
	/**
	 * 分发事件使用的观察者对象
	 */
	private static final ListenerList sEventDispatcher = new ListenerList();
	
	/**
	 * Static so isShowing can answer without an instance; onAttach sets it true and onDetach sets
	 * it false.
	 */
	private static boolean searchFrameVisible;

	/**
	 * Animation of the current transition; playTransition resets it first if a previous one has
	 * not ended.
	 */
	private Animation transitionAnimation;

	/**
	 * 0 means enter and 1 means exit; onAnimationEnd branches on it.
	 */
	private int transitionState;
    private SearchEventManager contentAdapter;

	/**
	 * The view is inflated here, so it exists before createView returns it and before onAttach
	 * asks it for its search handler.
	 */
	public AppFuncSearchFrame(Activity activity, FrameManager fm, int styleId) {
		super(activity, fm, styleId);
		initView();
		GoLauncher.register(this);
	}

	@Override
	public View createView() {
		return searchView;
	}
	private void initView() {
		searchView = (AppFuncSearchView) View.inflate(activity, R.layout.appfunc_search_main, null);
	}
	
	@Override
	public boolean isActive() {
		return !XViewFrame.getInstance().isCacheValid();
	}
	
	@Override
	public boolean handleCommand(Object sender, int type, int command,
			int sub_command, Object object, List reObject) {
		
		boolean result = true;
		// Command 1015 starts the exit transition, 107 and 109 forward message 201 with
		// sub-command 4001 to GoLauncher.ID, 103 is consumed, and any other command falls through
		// to the base frame.
		switch (command) {
		case 1015:
			playTransition(1);
			break;
		case 107:
		case 109:
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 4001, null, null);
			break;
		case 103:
			result = true;
			break;
		default :
			result = super.handleCommand(sender, type, command, sub_command, object, reObject);
			break;
		}
		
		return result;
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAttach() {
		super.onAttach();
		manager.addKeyCallback(this);
		// The listener is added before event 1280 is sent, so it receives that event.
		contentAdapter = SearchEventManager.getInstance(activity, searchView.getSearchHandler());
		sEventDispatcher.addListener(contentAdapter);
		sEventDispatcher.notifyListeners(1280, -1, null, null);
		// Set before the transition starts, so isShowing is already true during the enter
		// animation.
		searchFrameVisible = true;
		XViewFrame.getInstance().invalidate();
		playTransition(0);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// 1281 must go out before clearListeners; otherwise no listener would receive it.
		sEventDispatcher.notifyListeners(1281, -1, null, null);
		sEventDispatcher.clearListeners();
		searchFrameVisible = false;
		searchView.release();
		// With the view nulled, later playTransition calls return at once and onAnimationEnd skips
		// the soft-input step.
		searchView = null;
		manager.removeKeyCallback(this);
	}
	//处理back按键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				playTransition(1);
		break;
		default :
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
	
	private void playTransition(int state) {
		// The state is stored even when the method returns early. For example, if back is pressed
		// during the enter animation the state becomes 1, and when that animation ends
		// onAnimationEnd runs the exit branch.
		transitionState = state;
		if (isAnimating() || searchView == null) {
			return;
		}
		// Stops an unfinished earlier animation before the field is replaced by a new one.
		if (transitionAnimation != null && !transitionAnimation.hasEnded()) {
			transitionAnimation.reset();
		}
		switch(state) {
		case 0:
			transitionAnimation = AnimationFactory.createEnterAnimation(1, activity);
			// The 17000 messages register this frame for the end callback (8001), send 8010 for
			// enter or 8011 for exit, then hand over the animation with 8014. If the factory
			// returns null, onAnimationEnd is called directly so the end steps still run.
			if (transitionAnimation != null) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
				GoLauncher.sendMessage(this, 17000,
	            		8001, 
	            		-1, this, null); //使动画结束回调本控件
				GoLauncher.sendMessage(this, 17000, 8010, -1, null, null);
				GoLauncher.sendMessage(this, 17000,
	            		8014,
	            		-1,
	            		transitionAnimation, null);
			} else {
				onAnimationEnd(null);
			}
			break;
		case 1:
			transitionAnimation = AnimationFactory.createExitAnimation(1, activity);
			if (transitionAnimation != null) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
				GoLauncher.sendMessage(this, 17000,
	            		8001, 
	            		-1, this, null); //使动画结束回调本控件
				GoLauncher.sendMessage(this, 17000, 8011, -1, null, null);
				GoLauncher.sendMessage(this, 17000,
	            		8014, 
	            		-1, 
	            		transitionAnimation, null);
			} else {
				onAnimationEnd(null);
			}
			break;
		}
	}
	
	private boolean isAnimating() {
		// Message 8009 asks 17000 whether an animation is running; while it is, playTransition
		// only records the requested state.
		return GoLauncher.sendMessage(this, 17000,
        		8009, 
        		-1, 
        		this, null);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When enter ends, 8012 is sent and the soft input is shown if the view still exists. When
		// exit ends, 8013 is sent, then message 201 with this frame's id, and XViewFrame is
		// invalidated through postInvalidate.
		switch (transitionState) {
		case 0:
			GoLauncher.sendMessage(this, 17000, 8012, -1, null, null);
			if (searchView != null) {
				searchView.toggleSoftInput(true, 0);
			}
			break;
		case 1:
			GoLauncher.sendMessage(this, 17000, 8013, -1, null, null);
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, getId(), null, null);
			XViewFrame.getInstance().postInvalidate();
			break;
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * 返回是否显示搜索栏
	 */
	public static boolean isShowing() {
		return searchFrameVisible;
	}
	
	/***
	 * 分发事件
	 */
	public static void dispatchEvent(int eventId, int eventType, Object otherWords, Object obj) {
		// The dispatcher is private and only onAttach adds to it, so between onDetach and the next
		// onAttach the event reaches no one.
		sEventDispatcher.notifyListeners(eventId, eventType, otherWords, obj);
	}
	
}
