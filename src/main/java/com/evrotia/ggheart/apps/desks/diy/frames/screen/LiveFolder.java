/*
 * FolderView for live folders. setFolderInfo starts a LiveFolderLoadTask for the info and cancels
 * a running one first. An item click builds an Intent from the row's ItemTag and sends it as
 * command 2070, sub-code 3, in place of the view. Long clicks are left to the parent, and
 * clearActivity cancels loading and clears the adapter.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ScreenLiveFolderInfo;

import go.launcher.theme.KissMe.R;

/**
 * <br>类描述:承载Live Folder View
 */
public class LiveFolder extends FolderView {
	
	private AsyncTask loadTask;
	
	public LiveFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates with no parent; the folder info must be applied afterwards with setFolderInfo.
	 */
	public static LiveFolder create(Context context, ScreenFolderInfo info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LiveFolder liveFolder = (LiveFolder) inflater.inflate(R.layout.live_folder_list, null);
		return liveFolder;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ItemTag tag = (ItemTag) view.getTag();

		// A live row appends its id to the base intent's data as one more path segment, so id 42
		// adds /42; the base intent needs non-null data.
		if (tag.isLive) {
			Intent baseIntent = ((ScreenLiveFolderInfo) folderInfo).mBaseIntent;
			if (baseIntent != null) {
				Intent intent = new Intent(baseIntent);
				Uri data = baseIntent.getData();
				intent.setData(data.buildUpon().appendPath(Long.toString(tag.id)).build());
				Rect sourceBounds = null;
				if (view != null) {
					sourceBounds = new Rect();
					view.getGlobalVisibleRect(sourceBounds);
				}

				if (listener != null) {
					listener.handleCommand(this, 0, 2070, 3, intent,
							null);
				}
			}

		} else if (tag.intent != null) {
			Rect sourceBounds = null;
			
			if (view != null) {
				sourceBounds = new Rect();
				view.getGlobalVisibleRect(sourceBounds);
			}

			if (listener != null) {
				listener.handleCommand(this, 0, 2070, 3,
						tag.intent, null);
			}
		}
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Return false to let the parent handle the click.
		return false;
	}

	@Override
	public void setFolderInfo(ScreenFolderInfo info) {
		super.setFolderInfo(info);
		// Only a task in the RUNNING state is cancelled; a pending one is left alone.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
			loadTask.cancel(true);
		}
		loadTask = new LiveFolderLoadTask(this)
				.execute(new ScreenLiveFolderInfo[] { (ScreenLiveFolderInfo) info });
	}

	@Override
	public void refreshList() {
		
		super.refreshList();
		requestFocus();
	}
	
	@Override
	void clearActivity() {
		super.clearActivity();
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
			loadTask.cancel(true);
		}
		// The adapter is cleared so rows from this folder do not stay after it is released.
		FontScanCallback adapter = (FontScanCallback) contentList.getAdapter();
		if(adapter != null){
			adapter.clear();
		}
	}
}
