package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.data.DataManager;
import com.go.launcher.taskmanager.IgnoredAppManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 任务管理4x2: a gauge of the memory in use, the number of running apps and their names (ignored
 * ones first), and a button that ends every app that is not ignored.
 */
public class TaskRunning42Widget extends LinearLayout implements View.OnClickListener {
	/** RefreshTimer's base for its once-a-minute refresh. */
	long elapsed = 0;
	private PointerView pointer;
	private TextView countView;
	private TextView namesView;

	public TaskRunning42Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pointer = (PointerView) findViewById(R.id.taskmanager_pointer);
		countView = (TextView) findViewById(R.id.taskmanager_count);
		namesView = (TextView) findViewById(R.id.taskmanager_names);
		findViewById(R.id.taskmanager_clean).setOnClickListener(this);
	}

	public void onStart(Bundle data) {
		refresh();
	}

	void refresh() {
		IgnoredAppManager manager = DataManager.getInstance().getIgnoredAppManager();
		ArrayList apps = manager.getRunningAppInfos();
		if (apps == null) {
			apps = new ArrayList();
		}
		Collections.sort(apps, new TaskInfoComparator(this));
		StringBuilder names = new StringBuilder();
		for (Object app : apps) {
			com.evrotia.ggheart.data.info.ObserverItemInfo info = (com.evrotia.ggheart.data.info.ObserverItemInfo) app;
			if (info.getOwner() != null) {
				names.append(names.length() == 0 ? "" : ", ").append(info.getOwner().getTitle());
			}
		}
		countView.setText(String.valueOf(apps.size()));
		namesView.setText(names);
		long total = manager.getTotalMemory();
		if (pointer != null && total > 0) {
			pointer.updatePivot();
			pointer.setTargetAngle((total - manager.getAvailableMemory()) * 100f / total);
		}
	}

	/** Ends the apps that are not ignored, then shows what still runs. */
	@Override
	public void onClick(View v) {
		DataManager.getInstance().getIgnoredAppManager().killRunningProcesses();
		new TaskRunning42FinishTimer(this, 600, 1000).start();
	}
}
