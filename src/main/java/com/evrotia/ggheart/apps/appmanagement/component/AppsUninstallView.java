/*
 * Fills its parent with a vertical view that holds an inflated AppsUninstallContainer and passes
 * the handler, refresh, release and Back-key requests on to it. The constructor inflates the
 * container and then runs the root check once. If the saved flag is unset, an alert is shown, and
 * its two buttons each receive this view. Otherwise checkRoot runs at once. checkRoot stores a
 * root status in StatisticsPrefs and then passes the root result to the container's setSelectAll.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.go.root.RootShell;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class AppsUninstallView extends LinearLayout {
	AppsUninstallContainer container = null;
	/**
	 * 本地上下文
	 */
	private Context context;
	/**
	 * 本地布局填充器
	 */
	private LayoutInflater inflater;
	/**
	 * 用于标记root检测，每次初始化后只检测一次
	 */
	private boolean rootChecked = false;

	public AppsUninstallView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		init();
	}

	/**
	 * The constructor has already created the container, so this call never meets a null
	 * container.
	 */
	public void setHandler(Handler handler) {
		container.setHandler(handler);
	}

	private void init()
	{
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#faf9f9"));     // 背景设置白色.
		// The container must exist before the root check, because checkRoot ends by calling
		// container.setSelectAll.
		initContainer();
		checkRootDialog();
	}
	
	private void initContainer() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container = (AppsUninstallContainer) inflater.inflate(R.layout.apps_management_appsuninstall_layout, null);
		this.addView(container, lp);
		this.setFocusable(true);
		this.requestFocus();
	}

	public void refresh() {
		if (null != container) {
			// Reuses the container's finished-uninstall path with no package list; the cast only
			// fixes the static type of the null argument.
			container.onUninstallFinished((List<String>)null);
		}
	}
	
	public void release() {
		if (null != container) {
			container.release();
		}
	}

	@Override
	/* 松开Back键时交给容器处理 */
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Starts as true so that the Back branch reports the event as handled without calling the
		// superclass.
		boolean result = true;
		// Back is consumed here, and acted on only on key-up. Every other key goes to the normal
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && container != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				container.postRefresh();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && container != null) {
			container.postRefresh();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void checkRootDialog() {
		if (!rootChecked) {
			// The flag is set before either branch, so a repeat call on this instance does
			// nothing.
			rootChecked = true;
			if (!isDialogShown()) {
				showRootAlert();
			} else {
				checkRoot();
			}
		}
	}

	/**
	 * 判断是否保存了已经显示过对话框的标记
	 */
	private boolean isDialogShown() {
		// The file name and key must match markDialogShown, which sets the same flag. An unset key
		// reads as false, so the alert shows until the flag is written.
		SharedPreferences sp = context.getSharedPreferences("apps_uninstall_show_dialog", Context.MODE_PRIVATE);
		boolean shown = sp.getBoolean("hasShow", false);
		return shown;
	}

	/**
	 * 保存已经显示过对话框的标记
	 */
	final void markDialogShown() {
		SharedPreferences sp = context.getSharedPreferences("apps_uninstall_show_dialog", Context.MODE_PRIVATE);
		// commit writes synchronously, so isDialogShown in a later instance already sees the flag.
		sp.edit().putBoolean("hasShow", true).commit();
	}

	private void showRootAlert() {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.appsuninstall_root_alert_title)).setMessage(
						context.getString(R.string.appsuninstall_root_alert_text)).setPositiveButton(
						context.getString(R.string.ok), new ContentScrollListener(this))
				.setNegativeButton(context.getString(R.string.cancle), new ContentResponseListener(this))
				.show();
	}

	/**
	 * 检测设备是否已经Root
	 */
	final void checkRoot() {
		boolean rooted = false;
		// 检测设备Root
		if (RootChecker.isRooted()) {
			// Status 1 is written first and then replaced by 2 or 3, depending on whether
			// ensureRoot succeeds. Status 0 is written only when RootChecker.isRooted returns
			// false.
			StatisticsPrefs.setRootType(context, 1);
			// 检测取得Root
			rooted = RootShell.getInstance().ensureRoot();
			if (!rooted) {
				StatisticsPrefs.setRootType(context, 2);
			} else {
				StatisticsPrefs.setRootType(context, 3);
			}
		} else {
			StatisticsPrefs.setRootType(context, 0);
		}
		// rooted stays false unless ensureRoot returned true, so select-all is turned on only when
		// root was obtained.
		container.setSelectAll(rooted);
	}

}
