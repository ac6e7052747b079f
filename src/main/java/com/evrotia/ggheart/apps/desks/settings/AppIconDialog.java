/*
 * Shows a four-row pick list over an activity and turns the chosen row into a dock action. Row 0
 * opens ScreenModifyFolderActivity with add_app_to_dock set, and rows 1 to 3 call edit mode, show
 * or hide on dockStyle when a caller has set it. One instance is shared through a static field,
 * and onCancel clears that field so the next getInstance builds a new dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockStateListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenModifyFolderActivity;

import go.launcher.theme.KissMe.R;

/**
 * 基于alertdialog但重写ui的dialog
 */
public class AppIconDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener{
	AlertDialog dialog;
	Activity activity;
	public DockStateListener dockStyle = null;
	public static AppIconDialog instance = null;
	public AppIconDialog(Activity activity) {
		this.activity = activity;
		buildDialog();
	}
	
	/**
	 * Returns the existing instance whenever one is set and ignores the activity passed in, so the
	 * dialog stays bound to the activity it was first built with.
	 */
	public static AppIconDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppIconDialog(activity);
		}
		
		return instance;
	}
	
	public void buildDialog() {
		
		PickItemAdapter adapter = new PickItemAdapter(this,activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.select_app_icon);
		builder.setAdapter(adapter, this);
		dialog = builder.create();

		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
	}
	
	public void showDialog() {
		// A finishing activity can no longer host a new window, so nothing is shown then.
		if(activity != null && !activity.isFinishing()) {	
			dialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {}

	@Override
	public void onCancel(DialogInterface dialog) {
		instance = null;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (activity != null) {
				Intent openApp = new Intent(activity, ScreenModifyFolderActivity.class);
				openApp.putExtra("add_app_to_dock", true);
				activity.startActivity(openApp);
			}
			break;
		case 1: 
			if (dockStyle != null) {
				dockStyle.onEditModeChanged(true);
			}
			break;
		case 2:
			if (dockStyle != null) {
				dockStyle.onShow();
			}
			break;
		case 3: 
			if (dockStyle != null) {
				dockStyle.onHide();	
			}
			break;
		default:
			break;
		}
		
		// Cancelling rather than dismissing runs onCancel, which resets the shared instance.
		this.dialog.cancel();
		
	}
	
	public static void dismissDialog(){
		
		if(instance!=null){
			if(instance.dialog!=null){
				instance.dialog.cancel();
				
			}
		}
	}

	
}
