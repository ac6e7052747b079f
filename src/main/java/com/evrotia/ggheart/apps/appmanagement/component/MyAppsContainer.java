/*
 * Hosts the installed-apps list beside internal and SD card storage bars. After inflation it finds
 * its child views and configures the list in order: type, then mode, then adapter. It then paints
 * storage usage and starts an asynchronous MyAppsLoadTask, which is given this container. The
 * progress layout stays shown and the list hidden while a load starts. onAppsChanged repeats the
 * load and the storage refresh, and dispose cancels any task and releases the list. setAppsHandler
 * reaches appsView without a check, so it needs inflation done and dispose not yet called.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.go.util.CommonUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class MyAppsContainer extends LinearLayout implements Disposable {
	private Context context = null;
	MyAppsView appsView = null;
	/**
	 * Last task started by startLoading; it is replaced only when not RUNNING, and dispose cancels
	 * and clears it.
	 */
	private MyAppsLoadTask loadTask;
	LinearLayout progressLayout;
	private LinearLayout sdcardMemory = null;
	private TextView internalSize = null;
	private TextView sdcardSize = null;
	private ProgressBar internalStorageGreen = null;
	private ProgressBar internalStorageOrange = null;
	private ProgressBar internalStorageRed = null;
	private ProgressBar sdcardStorageGreen = null;
	private ProgressBar sdcardStorageOrange = null;
	private ProgressBar sdcardStorageRed = null;
	private TextView noSdcardInfo = null;

	public MyAppsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	private void initViews() {
		// 初始化列表
		appsView = (MyAppsView) findViewById(R.id.phone_list);
		// setupAdapter also reads the list type when it builds the adapter, so this must come
		// before it too.
		appsView.setListType(0);
		appsView.setMode(MyAppsView.MODE_DEFAULT);
		appsView.setupAdapter(); // 此方法必须在setmode方法之后，否则MODE改变将不起效
		// Stops the list from saving and restoring its own view state, so each inflation starts
		// from a fresh list.
		appsView.setSaveEnabled(false);

		// 加载进度
		progressLayout = (LinearLayout) findViewById(R.id.app_list_progress);

		initStorageViews();

		// 开始加载
		startLoading();
	}

	private void initStorageViews() {
		// 初始化Storage界面
		sdcardMemory = (LinearLayout) findViewById(R.id.sdcard_memory);

		internalSize = (TextView) findViewById(R.id.internal_size);
		sdcardSize = (TextView) findViewById(R.id.sdcard_size);

		internalStorageGreen = (ProgressBar) findViewById(R.id.internal_storage_green);
		internalStorageOrange = (ProgressBar) findViewById(R.id.internal_storage_orange);
		internalStorageRed = (ProgressBar) findViewById(R.id.internal_storage_red);

		sdcardStorageGreen = (ProgressBar) findViewById(R.id.sdcard_storage_green);
		sdcardStorageOrange = (ProgressBar) findViewById(R.id.sdcard_storage_orange);
		sdcardStorageRed = (ProgressBar) findViewById(R.id.sdcard_storage_red);

		noSdcardInfo = (TextView) findViewById(R.id.no_sdcard_info);

		// 刷新数据
		refreshStorage();
	}

	private void refreshStorage() {
		updateInternalStorage();
		updateSdcardVisibility();
	}

	private void updateSdcardVisibility() {
		// SD card presence is decided by NetworkUtils.isSdcardAvailable on every refresh, so
		// inserting or removing a card shows up on the next refresh.
		if (NetworkUtils.isSdcardAvailable()) { // 有SD卡
			// 更新数据
			updateSdcardStorage();

			// 更新界面
			if (noSdcardInfo.getVisibility() == View.VISIBLE) {
				noSdcardInfo.setVisibility(View.GONE);
			}

			if (sdcardSize.getVisibility() == View.GONE) {
				sdcardSize.setVisibility(View.VISIBLE);
			}
		} else { // 没有SD卡
			// Views change only while the SD card block is visible; if that block is hidden,
			// nothing here is touched.
			if (sdcardMemory.getVisibility() == View.VISIBLE) {
				sdcardStorageGreen.setVisibility(View.GONE);
				sdcardStorageOrange.setVisibility(View.GONE);
				sdcardStorageRed.setVisibility(View.GONE);
				sdcardSize.setVisibility(View.GONE);

				if (noSdcardInfo.getVisibility() == View.GONE) {
					noSdcardInfo.setVisibility(View.VISIBLE);
				}

				noSdcardInfo.setText(context.getResources().getString(R.string.apps_management_sdcard_no_exist));
			}
		}
	}

	private void updateInternalStorage() { // 更新手机存储空间
		long total = NetworkUtils.getTotalInternalSize();
		long free = NetworkUtils.getFreeInternalSize();
		long used = total - free;
		String usedStr = CommonUtils.formatSize(used, "####");
		String totalStr = CommonUtils.formatSize(total, "####");
		// Joins the two formatted sizes as used/total; the exact text depends on
		// CommonUtils.formatSize.
		String s = String.format("%1$s/%2$s", usedStr, totalStr);
		internalSize.setText(s);

		// Bands: 0 to 50 percent shows green, 51 to 80 orange, above 80 red, with exactly one bar
		// visible. Example: 3 GB used of 4 GB gives 75, so the orange bar shows at 75.
		int usedPercent = calculatePercent(used, total);
		if (usedPercent <= 50) {
			internalStorageGreen.setVisibility(View.VISIBLE);
			internalStorageOrange.setVisibility(View.GONE);
			internalStorageRed.setVisibility(View.GONE);

			internalStorageGreen.setProgress(usedPercent);
		} else if (usedPercent <= 80) {
			internalStorageOrange.setVisibility(View.VISIBLE);
			internalStorageGreen.setVisibility(View.GONE);
			internalStorageRed.setVisibility(View.GONE);

			internalStorageOrange.setProgress(usedPercent);
		} else {
			internalStorageRed.setVisibility(View.VISIBLE);
			internalStorageGreen.setVisibility(View.GONE);
			internalStorageOrange.setVisibility(View.GONE);

			internalStorageRed.setProgress(usedPercent);
		}
	}

	private void updateSdcardStorage() { // 更新SD卡存储空间
		long total = NetworkUtils.getTotalSdcardSize();
		long free = NetworkUtils.getFreeSdcardSize();
		long used = total - free;
		String usedStr = CommonUtils.formatSize(used, "####");
		String totalStr = CommonUtils.formatSize(total, "####");
		String s = String.format("%1$s/%2$s", usedStr, totalStr);
		sdcardSize.setText(s);

		// Same bands as internal storage: up to 50 green, up to 80 orange, else red.
		int usedPercent = calculatePercent(used, total);
		if (usedPercent <= 50) {
			sdcardStorageGreen.setVisibility(View.VISIBLE);
			sdcardStorageOrange.setVisibility(View.GONE);
			sdcardStorageRed.setVisibility(View.GONE);

			sdcardStorageGreen.setProgress(usedPercent);
		} else if (usedPercent <= 80) {
			sdcardStorageOrange.setVisibility(View.VISIBLE);
			sdcardStorageGreen.setVisibility(View.GONE);
			sdcardStorageRed.setVisibility(View.GONE);

			sdcardStorageOrange.setProgress(usedPercent);
		} else {
			sdcardStorageRed.setVisibility(View.VISIBLE);
			sdcardStorageGreen.setVisibility(View.GONE);
			sdcardStorageOrange.setVisibility(View.GONE);

			sdcardStorageRed.setProgress(usedPercent);
		}
	}

	/**
	 * Reloads the list, which is skipped if a load is still running, then rereads both storage
	 * figures.
	 */
	public void onAppsChanged(List listApps) {
		// 更新列表
		startLoading();

		// 刷新
		refreshStorage();
	}

	private int calculatePercent(long used, long total) {
		// Multiplies before dividing, in long, so small ratios are not lost; integer division
		// truncates. Example: 999 used of 1000 gives 99. A total of zero or less returns 0 and
		// avoids dividing by zero.
		return total > 0 ? (int) ((used * 100) / total) : 0;
	}

	public void setAppsHandler(Handler handler) {
		appsView.setItemHandler(handler);
	}

	@Override
	public void dispose() {
		if (loadTask != null) {
			// Passing true lets a running task be interrupted; the task is stopped before the list
			// it may touch is released below.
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

	private void startLoading() {
		// 加载头部
		if (appsView != null) {
			appsView.updateHeader();
		}

		// 加载内容
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (progressLayout.getVisibility() == View.GONE) {
				progressLayout.setVisibility(View.VISIBLE);
			}
			if (appsView != null) {
				appsView.setVisibility(View.GONE);
			}

			loadTask = new MyAppsLoadTask(this);
			loadTask.execute(new Void[0]);
		}
	}
}
