/*
 * Screen for building a new app-drawer folder or editing an existing one. onCreate reads the
 * intent extras and looks up the target folder in AppFuncManager2's folder list. It finishes at
 * once when there is no manager, or when an edit target is not found. Otherwise it wires the name
 * label, check group and buttons, and starts one of two load threads, the choice depending on the
 * mode. Check changes go to FolderModifyHandler as message 4. A new name arrives through
 * onActivityResult. saveFolder hands the title to a save thread: either SaveNewFolderThread, or
 * SaveFolderItemsThread after updating folderInfo.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.components.MultiCheckViewGroup;
import com.evrotia.ggheart.components.OnItemStateChangedListener;
import com.evrotia.ggheart.components.renamewindow.RenameActivity;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 新建或修改功能表文件夹：勾选放进文件夹的程序，点击名称可改名。
 * extra "CREATE_FOLDER" 为 true 时新建，否则修改 "Foder_Id" 指定的文件夹。
 */
public class AppFuncModifyFolderActivity extends Activity implements OnItemStateChangedListener {
	final Object lock = new Object();
	ArrayList appList;
	ArrayList itemList = new ArrayList();
	AppFuncManager2 dataManager;
	Handler handler;
	MultiCheckViewGroup checkViewGroup;
	TextView folderNameView;
	Button finishButton;
	FunFolderItemInfo folderInfo;
	boolean createFolder;
	boolean enabled = true;
	int count;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appfunc_modify_folder);
		setTitle(R.string.menuitem_createfolder);
		dataManager = AppFuncContainer.getAppFuncManager();
		createFolder = getIntent().getBooleanExtra("CREATE_FOLDER", false);
		// -1 is used when the extra is absent; in edit mode it finds nothing unless a folder
		// really has id -1, and the activity then closes.
		long folderId = getIntent().getLongExtra("Foder_Id", -1);
		if (dataManager != null && !createFolder) {
			// The scan has no break, so if several folders share the id the last one wins.
			for (Object o : dataManager.getFolderList()) {
				if (((FunFolderItemInfo) o).getFolderId() == folderId) {
					folderInfo = (FunFolderItemInfo) o;
				}
			}
		}
		// A missing manager aborts either mode, and edit mode also aborts when no folder matched,
		// so later code may rely on folderInfo being set whenever createFolder is false.
		if (dataManager == null || (!createFolder && folderInfo == null)) {
			finish();
			return;
		}
		progress = findViewById(R.id.appfunc_progress);
		folderNameView = (TextView) findViewById(R.id.appfunc_folder_name);
		// A new folder shows the default name string until the user renames it.
		folderNameView.setText(folderInfo != null ? folderInfo.getTitle()
				: getString(R.string.folder_default_name));
		folderNameView.setOnClickListener(new RenameClickListener(this));
		checkViewGroup = (MultiCheckViewGroup) findViewById(R.id.appfunc_check_group);
		checkViewGroup.setListener(this);
		finishButton = (Button) findViewById(R.id.appfunc_ok_button);
		finishButton.setOnClickListener(new FolderNameSaveClickListener(this));
		findViewById(R.id.appfunc_cancel_button).setOnClickListener(new FinishClickListener(this));
		handler = new FolderModifyHandler(this);
		if (createFolder) {
			// The button starts disabled because a new folder has nothing checked yet.
			finishButton.setEnabled(false);
			new FolderItemsLoadThread(this, "folder_items_load").start();
		} else {
			new FolderItemsWithAppsLoadThread(this, "folder_items_load").start();
		}
	}

	/**
	 * progress stays null when onCreate returned early, hence the null check.
	 */
	final void hideProgress() {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * 勾选变化：计数，新建时一个都没选则不能完成
	 */
	@Override
	public void onItemStateChanged(int position, boolean checked) {
		// Message 4 carries the count change in arg1, +1 for a check and -1 for an uncheck, so the
		// handler keeps the running total.
		Message msg = handler.obtainMessage(4);
		msg.arg1 = checked ? 1 : -1;
		handler.sendMessage(msg);
	}

	/**
	 * 按勾选保存：新建文件夹，或更新已有文件夹的名称和内容
	 */
	final void saveFolder(String title) {
		if (createFolder) {
			new SaveNewFolderThread(this, "save_new_folder", title).start();
		} else {
			// The title is set only when it differs; a null title keeps the old one. The change
			// happens before the save thread starts, so that thread reads the new title from
			// folderInfo.
			if (title != null && !title.equals(folderInfo.getTitle())) {
				folderInfo.setTitle(title);
			}
			new SaveFolderItemsThread(this, "save_folder_items").start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 13 with RESULT_OK is handled; the name read under
		// RenameActivity.KEY_NAME replaces the label only when it is non-empty, and the label is
		// what later goes to saveFolder.
		if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
			String name = data.getStringExtra(RenameActivity.KEY_NAME);
			if (name != null && name.length() > 0) {
				folderNameView.setText(name);
			}
		}
	}
}
