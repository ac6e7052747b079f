/*
 * A LinearLayout that, once inflated from XML, turns its title bar, select icon, editable app list
 * and uninstall and cancel buttons into one uninstall screen. After inflation it registers a
 * change listener with the AppsManager and fills the list at once if the manager already returns
 * data. onUninstallClick picks between two paths. With rootEnabled set it shows a progress dialog
 * and runs an UninstallTask. Otherwise it posts one event per checked package to the management
 * activity and resets the screen. release() must be called to unregister the listener and drop the
 * list.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;
import com.evrotia.ggheart.appgame.appcenter.data.AppsChangeListener;
import com.evrotia.ggheart.appgame.appcenter.data.AppsManager;
import com.evrotia.ggheart.components.ProgressDialogHelper;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class AppsUninstallContainer extends LinearLayout {

	/**
	 * Used for every string and dialog here; release() sets it to null, so resetView,
	 * showConfirmDialog and onUninstallClick must not run after release.
	 */
	Context context = null;
	MyAppsView appsList = null;
	TextView titleView = null;
	private ImageView mBackButton = null;
	private ImageView selectImage = null;
	Button uninstallButton = null;
	private Button mCancelButton = null;
    
	String selectedResultText = "";
	
	/**
	 * Mirrors the last valid value given to updateSelectIcon (0, 1 or 2), and refreshSelection
	 * reads it back.
	 */
	private int selectState = 0;
	/**
	 * Chooses the path in onUninstallClick; set from outside through setRootEnabled.
	 */
	public boolean rootEnabled = false;
	
	private AppsManager manager;
	
	// 显示卸载对话框
	private ProgressDialog progressDialog = null;
	
	/**
	 * Handed to appsList in initViews so the list can post messages back to this container.
	 */
	private Handler handler = new UninstallStatusHandler(this);
	
	/**
	 * Registered with the manager in initViews and unregistered and nulled in release().
	 */
	private AppsChangeListener changeListener = new AppsChangeForwarder(this);
	
	public AppsUninstallContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		manager = AppsManager.getInstance(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation finishes, so the lookups live here rather than in
		// the constructor.
		initViews();
	}
	
	private void initViews(){
		mBackButton = (ImageView) findViewById(R.id.apps_uninstall_title_imageView_back);
		mBackButton.setOnClickListener(new ClearSelectionClickListener(this));
		
		titleView = (TextView) findViewById(R.id.apps_uninstall_title_textView);
		selectedResultText = context.getString(R.string.selected_apps_result);
		
		selectImage = (ImageView) findViewById(R.id.apps_uninstall_title_imageView_select);
		// 默认是不选中的图片
		updateSelectIcon(0);
		selectImage.setOnClickListener(new DeleteClickListener(this));
		
		appsList = (MyAppsView) findViewById(R.id.phoneapps_list);
		appsList.setLayoutType(0);
		appsList.setDisplayMode(MyAppsView.MODE_EDIT);
		appsList.setHandler(handler);
		appsList.setupList();
		// Keeps the list out of instance-state saving, so it is not restored from saved state.
		appsList.setSaveEnabled(false);
		
		uninstallButton = (Button) findViewById(R.id.apps_uninstall_btn);
		uninstallButton.setOnClickListener(new ConfirmClickListener(this));
		
		mCancelButton = (Button) findViewById(R.id.apps_uninstall_cancel);
		mCancelButton.setOnClickListener(new ResetSelectionClickListener(this));
		
		// 获取消息后再刷新列表
		AppMemoryInfo memoryInfo = manager.addListener(changeListener);
		if(memoryInfo != null){
			appsList.updateHeader();
			appsList.setData(memoryInfo);
		}
		// Leaves the uninstall button grey and disabled until something enables it.
		resetView();
	}

	/**
	 * Only 0, 1 and 2 are handled; any other value changes neither the icon nor selectState.
	 */
	void updateSelectIcon(int state){
		switch(state){
			case 0:
				selectImage.setImageResource(R.drawable.apps_uninstall_not_selected);
				selectState = 0;
				break;
			case 1:
				selectImage.setImageResource(R.drawable.apps_uninstall_selected_part);
				selectState = 1;
				break;
			case 2:
				selectImage.setImageResource(R.drawable.apps_uninstall_selected);
				selectState = 2;
				break;
		}
	}
	
	public void showAppsManagement(){
    	AppsManagementActivity.postEvent(this, 26001, 13016, 0, null, null);
    }
	
	/**
	 * States 0 and 1 both call setEditMode(true), state 2 calls setEditMode(false), and any other
	 * value does nothing.
	 */
	final void refreshSelection(){
		switch(selectState){
			case 0:
				appsList.setEditMode(true);
				break;
			case 1:
				appsList.setEditMode(true);
				break;
			case 2:
				appsList.setEditMode(false);
				break;
		}
	}

	public void setRootEnabled(boolean rooted){
		rootEnabled = rooted;
	}
	
	/**
	 * 弹出提示框
	 */
	final void showConfirmDialog() {
		new AlertDialog.Builder(context)
				.setTitle(
						context.getString(R.string.appsuninstall_btn))
				.setMessage(
						context.getString(R.string.appsuninstall_sure))
				.setPositiveButton(context.getString(R.string.ok),
						new ConfirmUninstallDialogListener(this))
				.setNegativeButton(context.getString(R.string.cancle),
						new EmptyDialogClickListener(this)).show();
	}
	
	final void onUninstallClick(){
			if(rootEnabled){
				// 显示等待进度条
				showProgressDialog();
				// 开始卸载应用程序
				startLoadTask();
			}else{
				Toast.makeText(
						context, 
						context.getString(R.string.appsuninstall_no_root_message), 
						Toast.LENGTH_SHORT).show();
				// The checked items are read before setEditMode(false), so the list is captured
				// before the mode changes.
				ArrayList<String> arrayList = appsList.getCheckedItems();
				appsList.setEditMode(false);
				// Each checked entry is posted as its own event 13012 carrying that item string,
				// so three checked apps give three events.
				for(String item : arrayList){
					AppsManagementActivity.postEvent(AppsUninstallContainer.this,
								26001, 13012,
								0, item, null);
				}
					
				// onAppListChanged ignores its argument and only calls resetView, so null is fine
				// here.
				onAppListChanged(null);
				
				titleView.setText(context.getString(R.string.select_group_applications));
			}
	}

	/**
	 * 重置界面显示状态
	 */
	private void resetView() {
		titleView.setText(context.getString(R.string.select_group_applications));
		updateSelectIcon(0);
		uninstallButton.setTextColor(Color.parseColor("#7B7B7B"));
		uninstallButton.setEnabled(false);
	}
	
	/**
	 * 显示等待进度条
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialogHelper.createProgressDialog(context, null, context
				.getString(R.string.appsuninstall_uninstalling), true);
	}
	
	/**
	 * 取消卸载进度框
	 */
	final void dismissProgressDialog() {
		// The stored dialog is cast to ProgressDialogHelper; any exception, including a failed
		// cast, is printed, and the field is cleared either way.
		if (progressDialog != null) {
			try {
				((ProgressDialogHelper)progressDialog).safeDismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}
	
	/**
	 * The data argument is unused; any list change simply returns the header controls to their
	 * unselected, disabled state.
	 */
	public void onAppListChanged(List data){
		resetView();
	}

	/**
	 * Each step is skipped when its reference is already null, so a second call does no further
	 * work.
	 */
	public void release(){
		if(manager != null){
			manager.removeListener(changeListener);
			changeListener = null;
		}
		if(context != null){
			context = null;
		}
		if(appsList != null){
			appsList.release();
			appsList.setAdapter(null);
			appsList = null;
		}
	}
	
	private void startLoadTask(){
		if(appsList != null){
			appsList.updateHeader();
		}
		// A new task starts only when none has run yet or the last one is no longer RUNNING, so
		// repeated taps during an uninstall start nothing extra.
		if (uninstallTask == null || uninstallTask.getStatus() != AsyncTask.Status.RUNNING) {
			uninstallTask = new UninstallTask(this); 
			uninstallTask.execute();
		}
	}
	
	/**
	 * Holds the most recently started task, and startLoadTask checks it to avoid running two at
	 * once.
	 */
	private UninstallTask uninstallTask;
}
