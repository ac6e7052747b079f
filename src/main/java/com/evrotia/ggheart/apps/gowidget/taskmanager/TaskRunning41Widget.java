/*
 * Shows up to four running apps as equal-width icons in a row and covers them with a lock view
 * while the keyguard restricts input. onStart registers one receiver for screen-on and two task
 * manager actions, then checks the lock and rebuilds the row from the ignored-app manager's
 * running list. The handler, kill animation and kill timer are package fields that the item views
 * and helpers use; onRemove and onDelete both end in release.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.ObserverItemInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 任务管理4x1: the running apps as icons; a click ends one, a long press
 * opens it. It refreshes when the screen comes on and when the task manager says so, and shows
 * its lock view while the screen is locked.
 */
public class TaskRunning41Widget extends LinearLayout {
	/**
	 * refresh stops at this many icons, so with six running apps only the first four are shown.
	 */
	static final int MAX_ITEMS = 4;
	Context context;
	TaskRunning41Handler handler;
	AnimationDrawable killAnimation;
	KillAnimTimer killTimer;
	boolean refreshing = false;
	private LinearLayout itemsLayout;
	private View lockView;
	private TaskRunning41Receiver receiver;

	public TaskRunning41Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new TaskRunning41Handler(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		itemsLayout = (LinearLayout) findViewById(R.id.taskmanager_items);
		lockView = findViewById(R.id.taskmanager_lock);
	}

	public void onStart(Bundle data) {
		// Registering only while receiver is null keeps repeated onStart calls from adding a
		// second registration; release sets it back to null so a later onStart registers again.
		if (receiver == null) {
			receiver = new TaskRunning41Receiver(this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction("com.sytadex.go.launcherex.gowidget.taskmanager.action.respondIsShowLock");
			filter.addAction("com.sytadex.go.launcherex.gowidget.taskmanager.action.respond_update_fromapp");
			context.registerReceiver(receiver, filter);
		}
		checkScreenLock();
		refresh();
	}

	/** Shows the running apps again, unless a refresh is under way. */
	void refresh() {
		// itemsLayout stays null until onFinishInflate has run, so a refresh before inflation does
		// nothing.
		if (refreshing || itemsLayout == null) {
			return;
		}
		refreshing = true;
		// The old icons are dropped first, so each refresh shows only the current list.
		itemsLayout.removeAllViews();
		ArrayList apps = DataManager.getInstance().getIgnoredAppManager().getRunningAppInfos();
		if (apps != null) {
			for (int i = 0; i < apps.size() && i < MAX_ITEMS; i++) {
				TaskItemView item = new TaskItemView(context, this, (ObserverItemInfo) apps.get(i));
				// Width 0 with weight 1 makes the icons share the row equally; with three apps
				// each takes a third.
				itemsLayout.addView(item, new LinearLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 1));
			}
		}
		refreshing = false;
	}

	void checkScreenLock() {
		KeyguardManager keyguard = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing keyguard service counts as unlocked, so the lock view is hidden.
		showLockView(keyguard != null && keyguard.inKeyguardRestrictedInputMode());
	}

	void showLockView(boolean show) {
		if (lockView != null) {
			lockView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void onRemove(int widgetId) {
		release();
	}

	public void onDelete(int widgetId) {
		release();
	}

	/**
	 * Both parts are null-checked and cleared, so a second call, such as onDelete after onRemove,
	 * does nothing.
	 */
	private void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (killTimer != null) {
			killTimer.cancel();
			killTimer = null;
		}
	}
}
