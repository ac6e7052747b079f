/*
 * Lists the DownloadManager's tasks together with FinishedTaskList.pendingItems through a
 * DownloadAdapter, or shows an empty-state tip instead. pendingChanges maps a task id to a
 * DownloadListener. saveChanges detaches each listener from its task and empties the map. It runs
 * on the back key, on the back button and in onDestroy. removeDownloadItem drops one entry from
 * downloadItems by task id.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppsDownloadActivity extends Activity
	implements View.OnClickListener{
	DownloadManager downloadManager;
	AsyncImageManager imageCache = null;
	AppsDownloadActivity self = null;
	private ImageButton backButton;

	private LoadStateHelper tipsHelper = null;
	
	LayoutInflater inflater;
	ListView listView;

	// task id -> DownloadListener
	HashMap pendingChanges = new HashMap();

	ArrayList downloadItems = new ArrayList();

	Handler handler = new DownloadHandler(this);

	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_apps_download_activity);

		self = this;

		listView = (ListView)this.findViewById(R.id.listView1);
		backButton = (ImageButton) findViewById(R.id.appdownload_back);
		backButton.setOnClickListener(this);
		
		downloadManager = DownloadManager.getInstance(GOLauncherApp.getAppContext());
		
		inflater = LayoutInflater.from(this);
		
		this.imageCache = AsyncImageManager.getInstance();

		ConcurrentHashMap tasks = downloadManager.getTasks();
		downloadItems = buildDownloadItems(tasks);
		
		LinearLayout tipsLayout = (LinearLayout)this.findViewById(R.id.apps_download_tips);
		tipsHelper = new LoadStateHelper(tipsLayout);
		
		// The empty state shows when both lists are null, or when both are non-null and empty. Any
		// other mix, such as an empty list with a null one, falls through to the adapter.
		if (downloadItems == null && FinishedTaskList.pendingItems == null) {
			showEmptyState();
		} else if (downloadItems != null && downloadItems.size() < 1
				&& FinishedTaskList.pendingItems != null && FinishedTaskList.pendingItems.size() < 1) {
			showEmptyState();
		} else {
			DownloadAdapter adapter = new DownloadAdapter(this, downloadItems, FinishedTaskList.pendingItems);
			listView.setAdapter(adapter);
			AdapterView.OnItemLongClickListener listener = new DownloadItemLongClickListener(this);
			listView.setOnItemLongClickListener(listener);
		}
	}
	
	
	private void showEmptyState() {
		listView.setVisibility(ListView.INVISIBLE);
		tipsHelper.showStatus(4);
	}


	/**
	 * Reads state from getIconType, url from getFileName and iconUrl from getPackageName.
	 * getIconUrl fills title for states 101 and 103 and size for 102, and is dropped for any other
	 * state.
	 */
	ArrayList buildDownloadItems(ConcurrentHashMap tasks) {
		ArrayList resultItems = new ArrayList();
		
		for (Object task : tasks.values()) {
			DownloadItem d = new DownloadItem();
			d.taskId = ((DownloadTask)task).getTaskId();
			d.state = ((DownloadTask)task).getIconType();

			d.url = ((DownloadTask)task).getFileName();
			d.iconUrl = ((DownloadTask)task).getPackageName();
			
			if (d.state == 101) {
				d.title = ((DownloadTask)task).getIconUrl();
			} else if (d.state == 102) {
				d.size = ((DownloadTask)task).getIconUrl();
			} else if (d.state == 103) {
				d.title = ((DownloadTask)task).getIconUrl();
			}
			
			resultItems.add(d);
		}
		
		return resultItems;
	}
	
	/**
	 * Calls super afterwards, so the default back handling still runs after the listeners are
	 * detached.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveChanges();
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		// onDestroy calls saveChanges again after finish, which does nothing because the map is
		// already empty.
		if (v == this.backButton) {
			this.saveChanges();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		saveChanges();
		super.onDestroy();
	}

	final void saveChanges() {
		Iterator iterator = pendingChanges.entrySet().iterator();
		
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Long id = (Long) entry.getKey();
			DownloadListener listener = (DownloadListener) entry.getValue();
			DownloadTask task = downloadManager.getTask(id);
			if (task != null) {
				task.removeListener(listener);
			}
			// The entry is removed even when its task no longer exists, so the map always ends up
			// empty.
			iterator.remove();
		}
	}
	
	/**
	 * Removes only the first item whose taskId equals the given id. It changes the list only and
	 * does not refresh the adapter.
	 */
	void removeDownloadItem(Long id) {
		for (int i = 0; i < downloadItems.size(); i += 1) {
			if (((DownloadItem)downloadItems.get(i)).taskId.equals(id)) {
				downloadItems.remove(i);
				break;
			}
		}
	}
}
