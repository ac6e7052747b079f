/*
 * Lets the user pick a folder's apps from a grid of check marks and rename it. onCreate reads the
 * intent extras, looks the folder up through a ScreenSwitcher, wires the name, OK and cancel
 * controls, and starts the item loader thread. Each grid tap goes through toggle, which flips one
 * entry of checked under lock and sends FolderHandler a plus-or-minus-one message. save either
 * hands the single picked app back to the caller or starts FolderSaveThread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.ArrayList;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.components.DeskIcon;
import com.evrotia.ggheart.components.renamewindow.RenameActivity;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

/**
 * Edits a desktop folder: its apps come first, checked, then every other app unchecked; checking
 * and unchecking chooses what the folder holds, and its title can be renamed. OK writes the
 * changes (FolderSaveThread) and tells the desktop (commands 2074 and 2076 to frame 1000).
 */
public class ScreenModifyFolderActivity extends Activity {
	public static final String EXTRA_FOLDER_ID = "folder_id";

	/**
	 * toggle holds this monitor while it reads limitReached and flips an entry of checked, so
	 * other code that changes those two should hold it as well.
	 */
	final Object lock = new Object();
	final FolderHandler handler = new FolderHandler(this);
	ScreenSwitcher folderController;
	ScreenSwitcher folderDataSource;

	long folderId = -1;
	UserFolderInfo folderInfo;
	String currentName;
	/** 1 for a folder that must keep at least one app; 0 for a desktop folder. */
	int folderType;
	/** 1 saves the folder emptied. */
	int mode;
	boolean isNewFolder;
	boolean isFromDock;
	boolean isSystem;
	boolean isLocked;
	boolean singleItem;
	boolean deleteAll;
	boolean moveAll;
	boolean limitReached;
	boolean renaming;
	boolean saving;
	boolean showingDialog;
	int dragPosition;
	/**
	 * Cap on picked items, kept in a one-slot array; it has no limit unless gesture mode lowers it
	 * to 1.
	 */
	int[] maxItems = { Integer.MAX_VALUE };
	Object extraData;

	ArrayList items;
	/** Whether each item is checked now. */
	ArrayList checked;
	/** Whether each item was checked when loaded. */
	boolean[] selected;
	int checkedCount;
	int itemCount;

	TextView folderNameView;
	TextView nameField;
	Button okButton;
	ItemAdapter adapter;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_modify_folder);
		// Both fields refer to the same ScreenSwitcher, which handles lookups as well as writes.
		folderController = folderDataSource = new ScreenSwitcher(this);
		Intent intent = getIntent();
		folderId = intent.getLongExtra(EXTRA_FOLDER_ID, -1);
		isFromDock = intent.getBooleanExtra("add_app_to_dock", false);
		singleItem = intent.getBooleanExtra("gesture_for_app", false);
		folderInfo = folderId >= 0 ? folderController.findFolder(folderId) : null;
		// With no folder extra, folderId stays -1, folderInfo is null and the screen edits a new
		// folder, except in gesture mode, which never counts as a new folder.
		isNewFolder = folderInfo == null && !singleItem;
		if (singleItem) {
			// a gesture's app: exactly one is picked, and it is handed back (save) instead of kept
			folderType = 1;
			maxItems[0] = 1;
		}
		// A folder that is not found or not given starts with the default folder title.
		currentName = folderInfo != null ? folderInfo.mTitle : getString(R.string.folder_name);

		// folderNameView and nameField are the same view, so renaming through either shows in
		// both.
		folderNameView = nameField = (TextView) findViewById(R.id.folder_name_view);
		folderNameView.setText(currentName);
		folderNameView.setOnClickListener(new FolderRenameClickListener(this));
		okButton = (Button) findViewById(R.id.folder_ok);
		okButton.setOnClickListener(new FolderSaveClickListener(this));
		findViewById(R.id.folder_cancel).setOnClickListener(new FolderCancelClickListener(this));
		adapter = new ItemAdapter();
		grid = (GridView) findViewById(R.id.folder_apps);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
		// The item and check lists are filled by a separate thread named folder_items; this method
		// only starts it.
		new FolderItemLoader(this, "folder_items").start();
	}

	/** Checks or unchecks the item; FolderHandler (message 3) counts it. */
	void toggle(int position) {
		boolean now;
		synchronized (lock) {
			// now is the state the item would take; for example, an unchecked item with
			// limitReached true shows a toast and returns with nothing changed and no message
			// sent.
			now = !((Boolean) checked.get(position)).booleanValue();
			if (now && limitReached) {
				CellUtils.showToast(R.string.tab_add_no_more_room, this);
				return;
			}
			checked.set(position, Boolean.valueOf(now));
		}
		// arg1 is +1 for a new check and -1 for a removed one, so the handler can keep its count
		// by adding the change.
		handler.obtainMessage(3, now ? 1 : -1, 0).sendToTarget();
		adapter.notifyDataSetChanged();
	}

	ArrayList getItemList() {
		return items;
	}

	boolean containsComponent(ComponentName component) {
		// Only ShortCutInfo entries with an intent are compared, so AppInfo2 entries never match.
		for (Object item : items) {
			if (item instanceof ShortCutInfo && ((ShortCutInfo) item).mIntent != null
					&& component.equals(((ShortCutInfo) item).mIntent.getComponent())) {
				return true;
			}
		}
		return false;
	}

	void refreshPages() {
		adapter.notifyDataSetChanged();
	}

	void renameFolder(String name) {
		folderNameView.setText(name);
	}

	/** Saves on a worker thread; the folder gets the given name. For a gesture, the app picked goes back. */
	void save(String name) {
		if (singleItem) {
			for (int i = 0; i < items.size(); i++) {
				// Every checked app overwrites the result, so the last checked one is returned. If
				// none is checked, no result is set, but the activity still finishes.
				if (((Boolean) checked.get(i)).booleanValue() && items.get(i) instanceof AppInfo2) {
					AppInfo2 app = (AppInfo2) items.get(i);
					setResult(RESULT_OK, new Intent().putExtra("app_intent", app.mIntent)
							.putExtra("app_name", app.mTitle));
				}
			}
			finish();
			return;
		}
		// Set before the save thread starts, so the flag is already up while it runs.
		saving = true;
		new FolderSaveThread(this, "folder_save", name).start();
	}

	/** The checked apps as the folder's shortcuts. */
	ArrayList toShortcuts(ArrayList apps) {
		ArrayList<ShortCutInfo> shortcuts = new ArrayList<ShortCutInfo>();
		for (Object o : apps) {
			// Each element must be an AppInfo2, or the cast throws ClassCastException.
			AppInfo2 app = (AppInfo2) o;
			ShortCutInfo info = new ShortCutInfo();
			info.mIntent = app.mIntent;
			info.mIcon = app.mIcon;
			info.mTitle = app.mTitle;
			// Every shortcut gets the current time when it is converted, so apps added in one save
			// share nearly the same folder time.
			info.mTimeInFolder = System.currentTimeMillis();
			shortcuts.add(info);
		}
		return shortcuts;
	}

	void deleteFolder() {
		if (folderInfo != null) {
			// Drops the folder both as a folder and as a desktop item. Message 2 is sent below
			// even when there was no folder.
			folderController.removeFolder(folderInfo);
			folderController.removeItem(folderInfo);
		}
		handler.sendEmptyMessage(2);
	}

	void saveEmpty() {
		if (folderInfo != null) {
			folderController.saveFolderItems(folderInfo, new ArrayList<ShortCutInfo>());
			// Tells frame 1000 (command 2074, argument 1) which folder was emptied, by passing its
			// id.
			GoLauncher.postMessage(this, 1000, 2074, 1, Long.valueOf(folderId), null);
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 13 is the rename screen. renaming is cleared on any result, and the name changes
		// only on OK with data.
		if (requestCode == 13) {
			renaming = false;
			if (resultCode == RESULT_OK && data != null) {
				handler.obtainMessage(4).sendToTarget();
				folderNameView.setText(data.getStringExtra(RenameActivity.KEY_NAME));
			}
		}
	}

	/** The apps, each with its icon, title and a check mark when chosen. */
	class ItemAdapter extends BaseAdapter {
		/**
		 * Empty until setData, so getCount is 0 before the loader delivers items.
		 */
		private ArrayList data = new ArrayList();
		private ArrayList marks = new ArrayList();

		void setData(ArrayList data, ArrayList marks) {
			this.data = data;
			this.marks = marks;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if it is a FolderSelectItemView; otherwise a new row
			// is inflated.
			FolderSelectItemView view = convertView instanceof FolderSelectItemView
					? (FolderSelectItemView) convertView
					: (FolderSelectItemView) LayoutInflater.from(ScreenModifyFolderActivity.this)
							.inflate(R.layout.folder_select_item, parent, false);
			view.position = position;
			Object item = data.get(position);
			DeskIcon icon = (DeskIcon) view.findViewById(R.id.name);
			if (item instanceof ShortCutInfo) {
				icon.setIcon(((ShortCutInfo) item).mIcon);
				icon.setText(((ShortCutInfo) item).mTitle);
			} else if (item instanceof AppInfo2) {
				icon.setIcon(((AppInfo2) item).mIcon);
				icon.setText(((AppInfo2) item).mTitle);
			}
			// If marks is shorter than data, the extra items show as unchecked instead of
			// throwing.
			boolean on = position < marks.size() && ((Boolean) marks.get(position)).booleanValue();
			view.findViewById(R.id.choice).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
			return view;
		}
	}
}
