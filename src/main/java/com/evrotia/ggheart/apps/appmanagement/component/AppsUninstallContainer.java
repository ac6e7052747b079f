/*
 * Runs the inflated uninstall picker: title-bar back and select buttons, a MyAppsView list of
 * installed apps, and uninstall and cancel buttons. bindViews wires these up and then starts
 * LoadAppsTask to fill the list. The select button shows a three-way state, none, part or all
 * selected. Pressing uninstall either runs UninstallSelectedTask behind a progress dialog, when
 * selectAll is set, or queues each selected package on the hosting AppsManagementActivity, so that
 * path needs the context to be that activity.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.components.ProgressDialogHelper;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uninstall Container
 */
public class AppsUninstallContainer extends LinearLayout {

	Context context = null;

	MyAppsView appsView = null;
	/**
	 * the Text at Header
	 */
	TextView titleText = null;
	/**
	 * Back Button
	 */
	private ImageView backButton = null;
	/**
	 * Select Button
	 */
	private ImageView selectButton = null;

	/**
	 * The String showed when apps are selected
	 */
	String selectedResultText = "";

	/**
	 * Set by setHandler; postRefresh uses it, so setHandler must come first.
	 */
	private Handler handler = null;
	/**
	 * Select State , 0:None Selected 1:Part Selected 2:All selected
	 */
	private int selectState = STATE_NONE;
	/**
	 * Values used by setSelectState and applySelectState; only these three change the select
	 * button.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_SELECT_PART = 1;
	private static final int STATE_SELECT_ALL = 2;
	/**
	 * Chooses the background-task uninstall path in onUninstallClick instead of the activity
	 * queue.
	 */
	public boolean selectAll = false;
	Button uninstallButton = null;

	private Button cancelButton = null;

	/**
	 * Progress Dialog
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Handler for the apps list adapter
	 */
	private Handler uninstallHandler = new UninstallHandler(this);

	/**
	 * Views are not bound here; onFinishInflate binds them once inflation completes.
	 */
	public AppsUninstallContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * selectButton must be found before setSelectState, which sets its image, and the list adapter
	 * is set up before loadApps runs at the end.
	 */
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.apps_uninstall_title_imageView_back);
		backButton.setOnClickListener(new AppsUninstallCancelListener(
				AppsUninstallContainer.this));
		titleText = (TextView) findViewById(R.id.apps_uninstall_title_textView);
		selectedResultText = context.getString(R.string.selected_apps_result);
		selectButton = (ImageView) findViewById(R.id.apps_uninstall_title_imageView_select);
		setSelectState(STATE_NONE);
		selectButton.setOnClickListener(new AppsUninstallSubmitListener(
				AppsUninstallContainer.this));
		appsView = (MyAppsView) findViewById(R.id.phoneapps_list);
		appsView.setListType(0);
		appsView.setMode(MyAppsView.MODE_ALTERNATE);
		appsView.setAdapterHandler(uninstallHandler);
		appsView.setupAdapter();
		appsView.setSaveEnabled(false);
		uninstallButton = (Button) findViewById(R.id.apps_uninstall_btn);
		uninstallButton
				.setOnClickListener(new AppsUninstallConfirmListener(AppsUninstallContainer.this));
		cancelButton = (Button) findViewById(R.id.apps_uninstall_cancel);
		cancelButton.setOnClickListener(new AppsUninstallDismissListener(AppsUninstallContainer.this));
		loadApps();
	}

	/**
	 * Values other than the three constants are ignored and leave both the image and selectState
	 * as they were.
	 */
	void setSelectState(int state) {
		switch (state) {
			case STATE_NONE :
				selectButton.setImageResource(R.drawable.apps_uninstall_not_selected);
				selectState = STATE_NONE;
				break;
			case STATE_SELECT_PART :
				selectButton.setImageResource(R.drawable.apps_uninstall_selected_part);
				selectState = STATE_SELECT_PART;
				break;
			case STATE_SELECT_ALL :
				selectButton.setImageResource(R.drawable.apps_uninstall_selected);
				selectState = STATE_SELECT_ALL;
				break;
		}
	}
	
	/**
	 * Sends message 10, the same code the activity sends when back is pressed in the uninstall
	 * view.
	 */
	public void postRefresh() {
		Message msg = new Message();
		msg.what = 10;
		handler.sendMessage(msg);
	}
	/**
	 * Check all apps unless all are already selected
	 */
	final void applySelectState() {
		// Toggles the check state: none or part checks everything, and all unchecks everything;
		// selectState itself is not changed here.
		switch (selectState) {
			case STATE_NONE :
				appsView.setAllChecked(true);
				break;
			case STATE_SELECT_PART :
				appsView.setAllChecked(true);
				break;
			case STATE_SELECT_ALL :
				appsView.setAllChecked(false);
				break;
		}
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}
	/**
	 * <br>功能简述:弹出确认对话框
	 * <br>注意: 用户点击ok
	 */
	final void showConfirmDialog() {

		// Confirmation dialog whose ok and cancel buttons use listeners built with this container.
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.appsuninstall_btn))
				.setMessage(context.getString(R.string.appsuninstall_sure))
				.setPositiveButton(context.getString(R.string.ok),
						new PositiveClickListener(AppsUninstallContainer.this))
				.setNegativeButton(context.getString(R.string.cancle),
						new NegativeClickListener(AppsUninstallContainer.this)).show();
	}


	/**
	 * On the queued path the list is reset and reloaded right after queueing, without waiting for
	 * the uninstalls; the activity then runs them one at a time.
	 */
	final void onUninstallClick() {
		if (selectAll) {
			showProgressDialog();
			uninstallSelected();
		} else {
			ArrayList<String> selected = appsView.getSelectedApps();
			for (String pkg : selected) {
				((AppsManagementActivity) context).queueUninstall(pkg);
			}
			onUninstallFinished(null);
			titleText.setText(context.getString(R.string.select_group_applications));
		}
	}

	private void resetState() {

		// Returns the header to its default title, clears the select state and greys out and
		// disables the uninstall button.
		titleText.setText(context.getString(R.string.select_group_applications));
		setSelectState(STATE_NONE);
		uninstallButton.setTextColor(Color.parseColor("#7B7B7B"));
		uninstallButton.setEnabled(false);
	}


	private void showProgressDialog() {

		progressDialog = ProgressDialogHelper.createProgressDialog(context, 
				null,
				context.getString(R.string.appsuninstall_uninstalling), true);
	}

	/**
	 * Exceptions from the dismiss are printed, and the field is nulled afterwards so a second call
	 * does nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				((ProgressDialogHelper)progressDialog).safeDismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * The package list is not read; every call resets the header and reloads the apps.
	 */
	public void onUninstallFinished(List<String> pkgs) {
		resetState();
		loadApps();
	}

	

	/**
	 * The same handler also becomes the list's item handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		appsView.setItemHandler(handler);
	}

	/**
	 * Cancels any load task with interruption before dropping the context and the list.
	 */
	public void release() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (context != null) {
			context = null;
		}
		if (appsView != null) {
			appsView.release();
			appsView.setAdapter(null);
			appsView = null;
		}

	}
	private LoadAppsTask loadTask;

	private UninstallSelectedTask uninstallTask;

	private void loadApps() {

		if (appsView != null) {
			appsView.updateHeader();
		}

		// A new task is created unless one is running, because an AsyncTask instance can execute
		// only once; a finished or pending task is replaced.
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new LoadAppsTask(AppsUninstallContainer.this);
			loadTask.execute();
		}
	}

	private void uninstallSelected() {

		if (appsView != null) {
			appsView.updateHeader();
		}

		// Same rule as loadApps: at most one uninstall task runs at a time, and a call during a
		// run does nothing.
		if (uninstallTask == null || uninstallTask.getStatus() != AsyncTask.Status.RUNNING) {
			uninstallTask = new UninstallSelectedTask(AppsUninstallContainer.this);
			uninstallTask.execute();
		}
	}

}
