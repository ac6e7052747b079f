/*
 * Reads and requests the screen orientation of an activity, turning a stored display setting from
 * 0 to 3 into requested-orientation constants. A static forcePortrait flag replaces that setting
 * with 1 in both applyOrientation and updateOrientation. restoreOrientation goes through
 * applyOrientation with the unspecified value, which makes it read the stored setting.
 * lockCurrentOrientation pins the current screen by mapping the configuration and display rotation
 * to one of four fixed orientations.
 */
package com.go.util.orientation;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import static android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES;
import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.content.res.Configuration.ORIENTATION_UNDEFINED;
import static android.view.Surface.ROTATION_0;
import static android.view.Surface.ROTATION_180;
import static android.view.Surface.ROTATION_270;
import static android.view.Surface.ROTATION_90;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;

import com.evrotia.ggheart.launcher.GOLauncherApp;

public class OrientationHelper {

	/**
	 * Shared by every activity; it is set through setForcePortrait and read on each apply or
	 * update.
	 */
	private static boolean forcePortrait = false;

	/**
	 * 获取当前屏幕旋转方向
	 * 
	 * @return
	 */
	public static int getOrientation(Activity activity) {
		Configuration config = activity.getResources().getConfiguration();
		return config.orientation;
	}

	/**
	 * 设置当前屏幕方向
	 * 
	 * @param direction
	 */
	public static void setOrientation(Activity activity, int direction) {
		activity.setRequestedOrientation(direction);
	}

	/**
	 * 恢复屏幕旋转方向
	 * 
	 * @param activity
	 */
	public static void restoreOrientation(Activity activity) {
		applyOrientation(activity, SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public static void applyOrientation(Activity activity, int idx) {
		Configuration config = activity.getResources().getConfiguration();
		// This is 1 only when the hardware keyboard is reported hidden, and the portrait request
		// for setting 1 depends on it.
		int keyboardHidden = HARDKEYBOARDHIDDEN_YES == config.hardKeyboardHidden
				? 1
				: 0;
		// SCREEN_ORIENTATION_UNSPECIFIED means use the stored setting, so restoreOrientation
		// always takes this path.
		if (idx == SCREEN_ORIENTATION_UNSPECIFIED) {
			idx = GOLauncherApp.getSettingsManager().getDisplayInfo().orientation;
		}
		if (forcePortrait) {
			idx = 1;
		}
		// Setting 0 releases the lock and 2 forces landscape. Setting 1 asks for portrait only
		// when the keyboard is hidden or portrait is forced, and 3 asks for portrait when the
		// configuration differs. Any other value changes nothing.
		if (idx == 0) {
			setOrientation(activity, SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (idx == 2) {
			setOrientation(activity, SCREEN_ORIENTATION_LANDSCAPE);
		} else if (idx == 1) {
			if (keyboardHidden != 0 || forcePortrait) {
				setOrientation(activity, SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (idx == 3) {
			if (SCREEN_ORIENTATION_PORTRAIT != config.orientation) {
				setOrientation(activity, SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * 根据变化的方向设置屏幕的旋转方向
	 * 
	 * @param activity
	 * @param hasFocus
	 * @param newConfig
	 */
	public static void updateOrientation(Activity activity, boolean hasFocus,
			Configuration newConfig) {
		if (activity == null) {
			return;
		}
		int orientationSetting = GOLauncherApp.getSettingsManager().getDisplayInfo().orientation;
		if (forcePortrait) {
			orientationSetting = 1;
			// Clearing focus steers the branches below toward the portrait request.
			hasFocus = false;
		}
		int SCREEN_ORIENTATION_PORTRAIT = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (orientationSetting != 0) {
			// With focus, any setting other than 0 or 3 requests landscape whenever the new
			// configuration is not landscape.
			if (hasFocus && orientationSetting != 3
					&& ORIENTATION_LANDSCAPE != newConfig.orientation) {
				setOrientation(activity, SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientationSetting == 1 && !hasFocus
					&& newConfig.orientation != orientationSetting) {
				setOrientation(activity, SCREEN_ORIENTATION_PORTRAIT);
			}
			// Setting 3 skips both branches above and is handled only here.
			if (orientationSetting == 3
					&& SCREEN_ORIENTATION_PORTRAIT != newConfig.orientation) {
				setOrientation(activity, SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			// With setting 0, losing focus releases any lock, provided the configuration reports
			// an orientation.
			if (!hasFocus && ORIENTATION_UNDEFINED != newConfig.orientation) {
				setOrientation(activity, SCREEN_ORIENTATION_UNSPECIFIED);
			}

		}
	}

	/**
	 * 根据横竖屏转化配置的方向
	 * 
	 * @param activity
	 * @param orientation
	 * @return
	 */
	public static int computeOrientation(Activity activity, int orientation) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// At 90 or 270 degrees the configured orientation is swapped; an unrecognised rotation
		// counts as landscape.
		switch (display.getRotation()) {
			case ROTATION_0 :
			case ROTATION_180 :
				break;
			case ROTATION_90 :
			case ROTATION_270 :
				orientation = ORIENTATION_LANDSCAPE == orientation
						? ORIENTATION_PORTRAIT
						: ORIENTATION_LANDSCAPE;
				break;
			default :
				orientation = ORIENTATION_LANDSCAPE;
				break;
		}
		int iValue = ORIENTATION_LANDSCAPE == orientation
				? 1
				: 0;
		// Example: ROTATION_180 (2) with portrait gives iValue 0 and index 2, selecting 9.
		// ROTATION_90 (1) with landscape is first swapped to portrait, giving index 1 and
		// SCREEN_ORIENTATION_LANDSCAPE.
		int index = (iValue + display.getRotation()) % 4;
		return new int[]{
				SCREEN_ORIENTATION_PORTRAIT,
				SCREEN_ORIENTATION_LANDSCAPE,
				9, // SCREEN_ORIENTATION_REVERSE_PORTRAIT
				8 // SCREEN_ORIENTATION_REVERSE_LANDSCAPE
		}[index];
	}

	/**
	 * 设置是否强制锁定为竖屏
	 * 
	 * @param forcePortrait
	 *            true-将屏幕方向设置为竖屏，false-保持原有设置
	 */
	public static void setForcePortrait(boolean forcePortrait) {
		OrientationHelper.forcePortrait = forcePortrait;
	}

	public static boolean getForcePortrait() {
		return forcePortrait;
	}

	/**
	 * 锁定当前屏幕方向
	 */
	public static void lockCurrentOrientation(Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Display.getRotation exists only from API level 8; older versions choose plain portrait
		// or landscape from the configuration alone.
		if (Build.VERSION.SDK_INT >= 8) {
			activity.setRequestedOrientation(computeOrientation(activity,
					orientation));
		} else {
			if (orientation == SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

	}

}
