/*
 * Screen for marking apps as hidden in the app drawer. onCreate wires the check group and buttons,
 * takes the drawer's AppFuncManager or builds its own, and starts HideAppLoadThread. save reads
 * appInfos and checkedStates under lock and writes them through setHiddenApps. It then pushes the
 * list to AppFuncManager2 when one exists and finishes with RESULT_OK.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.components.MultiCheckViewGroup;
import com.evrotia.ggheart.components.OnItemStateChangedListener;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 隐藏程序：勾选的程序不在功能表中显示，确定后保存并刷新功能表
 */
public class HideAppActivity extends Activity implements OnItemStateChangedListener {
	final Object lock = new Object();
	AppFuncManager appManager;
	ArrayList appInfos;
	ArrayList checkedStates;
	Handler handler;
	MultiCheckViewGroup checkViewGroup;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appfunc_hide_app);
		setTitle(R.string.menuitem_hide_tilt);
		progress = findViewById(R.id.appfunc_progress);
		checkViewGroup = (MultiCheckViewGroup) findViewById(R.id.appfunc_check_group);
		checkViewGroup.setListener(this);
		findViewById(R.id.appfunc_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.appfunc_cancel_button).setOnClickListener(new FinishListener(this));
		// When the drawer holds no manager, a standalone one is created over the launcher's data
		// manager so hiding still works.
		appManager = AppFuncContainer.getAppFuncData();
		if (appManager == null) {
			appManager = new AppFuncManager(this, GOLauncherApp.getDataManager());
		}
		handler = new HideAppHandler(this);
		new HideAppLoadThread(this, "hide_app_load").start();
	}

	final void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onItemStateChanged(int position, boolean checked) {
	}

	/**
	 * 保存隐藏的程序，功能表重新组织
	 */
	final void save() {
		synchronized (lock) {
			// Until both lists are filled, confirming saves nothing but still returns RESULT_OK.
			if (appInfos != null && checkedStates != null) {
				appManager.setHiddenApps(appInfos, checkedStates);
				AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
				if (manager != null) {
					// The drawer's list is refreshed only when the drawer manager exists.
					manager.updateAppList(0, appInfos);
				}
			}
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 关闭
	 */
	static final class FinishListener implements View.OnClickListener {
		private final Activity activity;

		FinishListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
