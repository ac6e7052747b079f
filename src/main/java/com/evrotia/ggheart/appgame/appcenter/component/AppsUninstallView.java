/*
 * Top-level uninstall panel built in code: it inflates the container layout below itself, takes
 * focus so it receives key events, and turns Back into a return to the apps management screen. On
 * construction it decides how to handle root. If the persisted "hasShow" flag is false it shows an
 * explanatory dialog; otherwise it probes root right away and passes the result to the container.
 * onDestroy forwards to container.release().
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.go.root.RootShell;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import go.launcher.theme.KissMe.R;

/**
 * 卸载面板（顶层容器）
 * 
 */
public class AppsUninstallView extends LinearLayout {
	
	AppsUninstallContainer container = null;
    private LayoutInflater inflater;
    
    /**
     * Guards checkRootAlert for this view instance only; it is separate from the persisted
     * "hasShow" preference.
     */
    private boolean dialogShown = false;
    
    private Context context;
	
	public AppsUninstallView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initLayout();
	}

	private void initLayout() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#faf9f9"));
		addContainer();
		
		checkRootAlert();
	}
	
	private void addContainer(){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Inflated with a null parent, so the layout parameters come from addView below rather
		// than from the XML root.
		container = (AppsUninstallContainer) inflater.inflate(
				R.layout.recomm_apps_management_appsuninstall_layout, null);
		addView(container, params);
		// Focus is requested so that dispatchKeyEvent sees the Back key.
		setFocusable(true);
		requestFocus();
		
	}
	
	public void onDestroy(){
		if(container != null){
			container.release();
		}
	}

	/**
	 * Back is consumed here and acted on only on ACTION_UP. Other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& container != null){
			if(event.getAction() == KeyEvent.ACTION_UP){
				container.showAppsManagement();
			}
			handled = true;
		}else{
			handled = super.dispatchKeyEvent(event);
		}
		
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && container != null){
			container.showAppsManagement();
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	// 首次进入时提示root权限，否则直接检查root权限
	private void checkRootAlert() {
		if (dialogShown) {
			return;
		}
		dialogShown = true;
		// The flag read here is written only by markDialogShown, so until that runs the root
		// dialog is shown on each new panel.
		if (!isDialogShown()) {
			showRootAlert();
		} else {
			applyRootState();
		}
	}
	
	private boolean isDialogShown() {
		// The private preference file "apps_uninstall_show_dialog" with key "hasShow" defaults to
		// false, so on a fresh install the alert path is taken.
		SharedPreferences pref = context.getSharedPreferences("apps_uninstall_show_dialog",
				Context.MODE_PRIVATE);
		return pref.getBoolean("hasShow", false);
	}

	final void markDialogShown() {
		SharedPreferences pref = context.getSharedPreferences("apps_uninstall_show_dialog",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("hasShow", true);
		// commit() writes synchronously; its boolean result is not checked.
		editor.commit();
	}
	
	/**
	 * 弹出提示框提示用户root权限
	 */
	private void showRootAlert() {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.appsuninstall_root_alert_title))
				.setMessage(
						context.getString(R.string.appsuninstall_root_alert_text))
				.setPositiveButton(context.getString(R.string.ok),
						new RootAlertConfirmListener(this))
				.setNegativeButton(context.getString(R.string.cancle),
						new RootAlertCancelListener(this)).show();
	}
	
	/**
	 * rootType ends up 0 when the device is not detected as rooted, 2 when it is but ensureRoot
	 * fails, and 3 when root is obtained. Only the last case enables the container's root
	 * uninstall path.
	 */
	final void applyRootState(){
		boolean rooted = false;
		int rootType = 0;
		if (RootChecker.isDeviceRooted()) {
			rooted = RootShell.getInstance().ensureRoot();
			
			if(!rooted){
				rootType = 2;
			}else{
				rootType = 3;
			}
		}
		
		StatisticsPrefs.setRootType(context, rootType);
		container.setRootEnabled(rooted);
	}
}
