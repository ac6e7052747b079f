/*
 * Launcher frame that hosts the image browser view. It inflates the view once, registers with
 * GoLauncher for commands, and forces full screen while attached, restoring the earlier mode on
 * detach. Command 14000 either hooks up the view's events, or stores the file list and the file to
 * show and displays that file with a supplied bitmap. setAnimState plays an enter or exit
 * animation through messages to target 17000. When the animation ends, or at once if none was
 * created, onAnimationEnd completes the switch. The enter case fills the browser from the list
 * stored by 14000, so that command must come first.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.go.util.animation.AnimationFactory;
import com.go.util.file.media.FileInfo;
import com.go.util.orientation.ScreenModeUtils;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class ImageBrowserModule extends BaseFrame implements Animation.AnimationListener {
	private ImageBrowserView browserView;
	private boolean previousFullScreen;
	/**
	 * 1 for entering, 2 for leaving. onAnimationEnd reads this field, since its own argument may
	 * be null.
	 */
	private int animState; 
	private Animation animation;
	private FileInfo currentFile;
	private List fileInfoList;
	List fileList;

	public ImageBrowserModule(Activity activity, FrameManager manager, int layerID) {
		super(activity, manager, layerID);
	    initView();
	    GoLauncher.register(this);
	}

	@Override
	public View createView() {
		return browserView;
	}

	private void initView() {
		browserView = (ImageBrowserView) View.inflate(activity, R.layout.media_management_imagebrowser_layout, null); 
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean handleCommand(Object executor, int accessor, int command, int index, Object object, List objects) {
		switch(command) {
		case 107: {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 25000, null, null);
			break;
		}
		case 105: {
			ScreenModeUtils.setFullScreen(activity, true);
			break;
		}
		case 109: {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 25000, null, null);
			break;
		}
		case 14000: {
			// An index of -1 only registers the view for events. Any other value indexes objects
			// for the file to show, together with the Bitmap passed in.
			if (index == -1) {
				browserView.registerForEvents();
			} else {
				// Stored so that onAnimationEnd can later hand the same file and list to
				// setImages.
				currentFile = (FileInfo) objects.get(index);
				fileInfoList = objects;				
				browserView.showImage(currentFile, false, true, fileInfoList, (Bitmap) object);
			}
			
			break;
		}
		}

		return super.handleCommand(executor, accessor, command, index, object, objects);
	}

	@Override
	public void onAttach() {
		super.onAttach();
		// Recorded before full screen is forced, so onDetach can restore whatever mode the window
		// had.
		previousFullScreen = (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		ScreenModeUtils.setFullScreen(activity, true);
		manager.addKeyCallback((KeyEvent.Callback) this);
	}

	@Override
	public void onDetach() {
		restoreFullScreen();
		manager.removeKeyCallback((KeyEvent.Callback) this);
		fileList = null;
		// Releases the shared loader, so the next browser session starts with a fresh instance.
		BitmapLoader.clearInstance();
		browserView.recycle();
		GoLauncher.unregister(this);
		super.onDetach();
	}

	private void restoreFullScreen() {
		ScreenModeUtils.setFullScreen(activity, previousFullScreen);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return browserView.onKeyUp(keyCode, event);
	}
	
	/**
	 * A running animation is reset first, so a new state does not overlap the previous one. Each
	 * direction sends four messages to 17000: this frame, the choice of 8019 or 8020, and finally
	 * the animation itself.
	 */
	public void setAnimState(int state){
		animState = state;
		if(null != browserView){
			if(null != animation && !animation.hasEnded()) {
				animation.reset();
			}
			switch (state) {
			case 1:
				animation = AnimationFactory.createEnterAnimation(4, activity);
				if (null != animation) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
					GoLauncher.sendMessage(this, 17000, 8001, -1, this, null);
					GoLauncher.sendMessage(this, 17000, 8019, -1, null, null);
					GoLauncher.sendMessage(this, 17000, 8023, -1, animation, null);
				} else {
					// With no animation the end handling runs at once, so the state change still
					// completes.
					onAnimationEnd(null);
				}
				break;
			case 2:
				animation = AnimationFactory.createExitAnimation(4, activity);
				if (null != animation) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 200, 17000, null, null);
					GoLauncher.sendMessage(this, 17000, 8001, -1, this, null);
					GoLauncher.sendMessage(this, 17000, 8020, -1, null, null);
					GoLauncher.sendMessage(this, 17000, 8023, -1, animation, null);
				} else {
					onAnimationEnd(null);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Branches on the stored animState, because setAnimState calls this directly with a null
		// argument.
		switch (animState) {
		case 1:
			GoLauncher.sendMessage(this, 17000, 8021, -1, null, null);
			browserView.setImages(currentFile, fileInfoList);
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 25000, null, null);
			break;
		case 2:
			GoLauncher.sendMessage(this, 17000, 8022, -1, null, null);
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 4000, null, null);
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 25000, null, null);
			break;
		default:
			break;
		}
	}
}
