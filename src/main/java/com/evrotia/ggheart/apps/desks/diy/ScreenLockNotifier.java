/*
 * Static helpers that inform the user about screen locking. Two of them show short toasts after an
 * unlock. The third posts a status-bar notification whose intent opens GoLauncher.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

/**
 * 被解锁屏幕提醒界面
 *
 *
 */
public class ScreenLockNotifier {

	/**
	 * 解锁后的toast提示
	 *
	 * @param mContext
	 */
	public static void showScreenUnlockToast(Context mContext) {
		Context thisApplicationContext = mContext;
		Toast.makeText(thisApplicationContext, R.string.toast_screen_unlock,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解锁通知的toast提示
	 *
	 * @param mContext
	 */
	public static void showNotificationUnlock(Context mContext) {
		Toast.makeText(mContext, R.string.notification_screen_unlock,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出锁屏设置教程提示
	 *
	 * @param activity
	 */
	public static void showScreenLockTutorial(Context activity) {
		Intent intent = new Intent(activity, GoLauncher.class);
		// The "screenlocked" extra lets GoLauncher tell that it was opened from this notification.
		intent.putExtra("screenlocked", "screenlocked");
		// The title string is passed twice, before the tutorial text, and 1003 is the notification
		// id handed to PackageUtils.
		PackageUtils.showNotification(
				activity,
				intent,
				R.drawable.screen_lock,
				activity.getString(R.string.screen_lock_tutoria_title),
				activity.getString(R.string.screen_lock_tutoria_title),
				activity.getString(R.string.screen_lock_edit_tutoria),
				1003);
	}
}
