package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * Picks apps for a new desktop folder: every app is listed; tapping one checks or unchecks it,
 * the title (tapped) names the folder, and OK sends the checked apps as shortcuts to the desktop
 * (command 2041 to frame 1000), which makes the folder.
 */
public class ScreenEditAddGoLauncher extends Activity {
	public static final String EXTRA_FOLDER_NAME = "folder_name";

	final Object lock = new Object();
	final ScreenEditHandler handler = new ScreenEditHandler(this);
	LayoutInflater inflater;
	FolderGridAdapter gridAdapter;
	ArrayList items = new ArrayList();
	/** Whether each item is checked. */
	ArrayList selectedFlags;
	boolean[] selectedStates;
	/** The checked apps as shortcuts, sent with command 2041; the first entry is the name. */
	ArrayList folderId = new ArrayList();
	int count;
	/** 6 when at least one app must be picked; singleItem needs two for a folder. */
	int mode;
	boolean singleItem = true;
	boolean editMode;
	boolean selectAll;
	boolean dialogShowing;
	int[] limits = { Integer.MAX_VALUE };
	TextView nameView;
	Button confirmButton;
	private FolderEditController nameController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_edit_add_folder);
		inflater = LayoutInflater.from(this);
		nameView = (TextView) findViewById(R.id.folder_name_view);
		String name = getIntent().getStringExtra(EXTRA_FOLDER_NAME);
		nameView.setText(name != null ? name : getString(R.string.folder_name));
		nameController = new FolderEditController(this);
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameController.show();
			}
		});
		confirmButton = (Button) findViewById(R.id.folder_ok);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});
		findViewById(R.id.folder_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		gridAdapter = new FolderGridAdapter(this, items, 0);
		GridView grid = (GridView) findViewById(R.id.folder_apps);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
		new FolderItemsLoadThread(this, "folder_apps").start();
	}

	/** Checks or unchecks the app; ScreenEditHandler (message 3) counts it. */
	void toggle(int position) {
		boolean now;
		synchronized (lock) {
			now = !((Boolean) selectedFlags.get(position)).booleanValue();
			if (now && selectAll) {
				CellUtils.showToast(R.string.tab_add_no_more_room, this);
				return;
			}
			selectedFlags.set(position, Boolean.valueOf(now));
			selectedStates[position] = now;
		}
		handler.obtainMessage(3, now ? 1 : -1, 0).sendToTarget();
		gridAdapter.notifyDataSetChanged();
	}

	boolean isChecked(ArrayList list, int position) {
		synchronized (lock) {
			return selectedFlags != null && position < selectedFlags.size()
					&& ((Boolean) selectedFlags.get(position)).booleanValue();
		}
	}

	void clearSelection() {
		count = 0;
		if (selectedFlags != null) {
			selectedFlags.clear();
		}
	}

	/** Every app, by title. */
	void refreshItems() {
		items.clear();
		ArrayList<AppInfo2> apps = GOLauncherApp.getDataManager().getAppInfos();
		for (AppInfo2 app : apps) {
			if (app.mIntent != null && app.mIntent.getComponent() != null) {
				items.add(app);
			}
		}
	}

	/** The checked apps become the shortcuts of the new folder, after its name. */
	void prepareItems() {
		synchronized (lock) {
			folderId.clear();
			folderId.add(nameView.getText().toString());
			for (int i = 0; i < items.size() && selectedFlags != null && i < selectedFlags.size(); i++) {
				if (((Boolean) selectedFlags.get(i)).booleanValue()) {
					AppInfo2 app = (AppInfo2) items.get(i);
					ShortCutInfo info = new ShortCutInfo();
					info.mIntent = app.mIntent;
					info.mIcon = app.mIcon;
					info.mTitle = app.mTitle;
					info.mTimeInFolder = System.currentTimeMillis() + i;
					folderId.add(info);
				}
			}
		}
	}

	void updateButtons() {
		handler.sendEmptyMessage(0);
	}
}
