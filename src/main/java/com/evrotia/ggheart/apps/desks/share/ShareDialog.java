/*
 * Frame that hosts ShareLayout. The constructor reads the current orientation and the display mode
 * and sends message 2090 when the mode is 0. It then inflates and initialises the layout and marks
 * the share tutorial as seen. The first back press, from the key or command 109, plays a zoom exit
 * animation instead of closing, and its end sends message 201 to the launcher. Detaching sends
 * 2090 again under the same mode check, and onFifthCommand releases the layout.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.go.util.orientation.OrientationHelper;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class ShareDialog extends BaseFrame implements Animation.AnimationListener {
	private ShareLayout shareLayout;
	private Activity activity;
	/**
	 * Set to 1 when the exit animation starts, and onAnimationEnd sends its message only in that
	 * state.
	 */
	private int exitAnimating;
	/**
	 * True until the first back key or command 109. After that, back keys go to BaseFrame.
	 */
	private boolean firstBackPress = true;
	private int screenMode;
	private int mode;

	public ShareDialog(Activity context, FrameManager manager, int id) {
		super(context, manager, id);
		activity = context;
		screenMode = OrientationHelper.getOrientation(activity);
		// loadMode uses screenMode, so the orientation must be read first.
		loadMode();
		shareLayout = (ShareLayout) LayoutInflater.from(activity).inflate(R.layout.share_layout,
				null);
		shareLayout.init(context);
		firstBackPress = true;
		// Writes false to "sharetutorial" only while it is still true, so the commit happens at
		// most once.
		markTutorialSeen();
	}

	private void markTutorialSeen() {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"tutorial", Context.MODE_PRIVATE);
		boolean active = sharedPreferences.getBoolean("sharetutorial", true);
		if (active) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("sharetutorial", false);
			editor.commit();
		}
	}

	private void loadMode() {
		mode = GOLauncherApp.getSettingsManager().getDisplayInfo().orientation;
		// Only display mode 0 sends 2090 with the current orientation. resetMode sends 2090 with 0
		// under the same check, so the two calls pair up.
		if (mode == 0) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 2090, screenMode, null, null);
		}
	}

	private void resetMode() {
		if (mode == 0) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 2090, 0, null, null);
		}
	}

	@Override
	public boolean handleCommand(Object who, int level, int cmd, int code, Object content,
			List params) {
		// The base handler runs first, and this method returns false for every command.
		super.handleCommand(who, level, cmd, code, content, params);
		switch (cmd) {
			case 109 : {
				if (firstBackPress) {
					firstBackPress = false;
					playExitAnimation();
				}
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!firstBackPress) {
				consumed = super.onKeyDown(keyCode, event);
			} else {
				firstBackPress = false;
				playExitAnimation();
				consumed = true;
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void playExitAnimation() {
		if (shareLayout != null) {
			Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_exit);
			// The duration is forced to 300 ms whatever the animation resource says.
			outAnimation.setDuration(300);
			exitAnimating = 1;
			outAnimation.setAnimationListener(ShareDialog.this);
			shareLayout.startAnimation(outAnimation);
		}
	}

	@Override
	public View createView() {
		return shareLayout;
	}

	@Override
	public void applyVisibility(int layout) {
		super.applyVisibility(layout);
	}

	@Override
	public void onDetach() {
		resetMode();
		super.onDetach();
	}

	@Override
	public void onFourthCommand() {
		// Unlike loadMode, this sends the orientation without checking the display mode.
		GoLauncher.sendMessage(this, GoLauncher.ID, 2090, screenMode, null, null);
		super.onFourthCommand();
	}

	@Override
	public void onFifthCommand() {
		super.onFifthCommand();
		if (shareLayout != null) {
			shareLayout.release();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (exitAnimating == 1) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 27000, null, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
