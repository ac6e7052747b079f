/*
 * Screen for choosing apps that the task manager must leave running. LockListLoadThread fills
 * appInfos and the two state arrays. buildPages then splits appInfos into one GridView per page
 * inside the paging MutilCheckGridView. Taps flip checkedStates through a page-times-page-size
 * index. save compares each entry with originalStates, so only apps whose state changed are added
 * to or removed from the ignored-app list.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.DesktopIndicator;
import com.evrotia.ggheart.components.MutilCheckGridView;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppInfo2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 锁定列表：勾选的程序不会被任务管理器结束。确定时把改变了的程序加入或移出锁定列表。
 */
public class LockList extends Activity implements AdapterView.OnItemClickListener {
	final Object lock = new Object();
	ArrayList appInfos;
	boolean[] originalStates;
	boolean[] checkedStates;
	Handler handler;
	LayoutInflater inflater;
	MutilCheckGridView gridView;
	DesktopIndicator indicator;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appfunc_lock_list);
		setTitle(R.string.promanage_menuitem_lock_list);
		inflater = LayoutInflater.from(this);
		progress = findViewById(R.id.appfunc_progress);
		gridView = (MutilCheckGridView) findViewById(R.id.gridview);
		indicator = (DesktopIndicator) findViewById(R.id.folder_indicator);
		findViewById(R.id.appfunc_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.appfunc_cancel_button).setOnClickListener(new HideAppActivity.FinishListener(this));
		handler = new LockListHandler(this);
		new LockListLoadThread(this).start();
	}

	final void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	/**
	 * 每页一个 GridView
	 */
	final void buildPages() {
		// Old pages are removed first, so a second call rebuilds the pages instead of adding more.
		gridView.removeAllViews();
		// The page size is clamped to at least 1 here, in isItemChecked and in onItemClick, so all
		// three compute the same global index.
		int perPage = Math.max(1, gridView.getItemsPerPage());
		int pages = gridView.getPageCount();
		for (int page = 0; page < pages; page++) {
			ArrayList pageItems = new ArrayList();
			// Example with 10 apps, 4 per page and 3 pages: the pages hold indices 0-3, 4-7 and
			// 8-9; min keeps the last page inside the list.
			for (int i = page * perPage; i < Math.min(appInfos.size(), (page + 1) * perPage); i++) {
				pageItems.add(appInfos.get(i));
			}
			GridView grid = new GridView(this);
			grid.setNumColumns(Math.max(1, gridView.getColumnCount()));
			grid.setAdapter(new LockListGridAdapter(this, this, pageItems, page));
			// The tag lets onItemClick recover the page number from the clicked grid.
			grid.setTag(Integer.valueOf(page));
			grid.setOnItemClickListener(this);
			gridView.addView(grid);
		}
	}

	final boolean isItemChecked(int page, int position) {
		// Maps a page-local position to its index in appInfos; states that are not loaded yet, or
		// indices out of range, read as unchecked.
		int index = page * Math.max(1, gridView.getItemsPerPage()) + position;
		return checkedStates != null && index < checkedStates.length && checkedStates[index];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LockListGridAdapter adapter = (LockListGridAdapter) parent.getAdapter();
		// Same mapping as isItemChecked: position 2 on page 1 with 4 per page toggles index 6.
		int index = (Integer) parent.getTag() * Math.max(1, gridView.getItemsPerPage()) + position;
		if (checkedStates != null && index < checkedStates.length) {
			checkedStates[index] = !checkedStates[index];
			// Only the clicked page's adapter is refreshed, since one toggle changes only that
			// page.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 只改动勾选状态变了的程序
	 */
	final void save() {
		synchronized (lock) {
			if (appInfos != null && checkedStates != null) {
				for (int i = 0; i < checkedStates.length; i++) {
					// Unchanged entries are skipped, so untouched apps cause no writes;
					// originalStates must be at least as long as checkedStates.
					if (checkedStates[i] != originalStates[i]) {
						AppInfo2 app = (AppInfo2) appInfos.get(i);
						// Checked means locked: the app's intent is added to the ignored-app list,
						// and unchecking removes it.
						if (checkedStates[i]) {
							DataManager.getInstance().getIgnoredAppManager().addIgnoredApp(app.mIntent);
						} else {
							DataManager.getInstance().getIgnoredAppManager().removeIgnoredApp(app.mIntent);
						}
					}
				}
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
