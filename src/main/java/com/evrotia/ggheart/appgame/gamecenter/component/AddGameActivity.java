/*
 * Lets the user pick installed apps that are not in the ApplicationInfo list passed as the
 * "appList" extra, shown as pages of checkable grids. onCreate reads the extra, builds the
 * handler, wires the views, shows a progress dialog and starts a load thread. loadInstalledApps
 * fills apps and checkedStates together, and refreshGrid splits apps into one GridView per page. A
 * click toggles the flag at pageSize * page + position and posts a message to the handler. Finish
 * shows a second dialog and starts a result thread, while cancel recycles every item and closes
 * the screen.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.DesktopIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScrollListener;
import com.evrotia.ggheart.components.DeskButton;
import com.evrotia.ggheart.components.MutilCheckGridView;
import com.evrotia.ggheart.components.ProgressDialogHelper;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddGameActivity extends Activity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			ScrollListener {

	DeskButton finishButton;
	private DeskButton cancelButton;
	DesktopIndicator indicator;

	MutilCheckGridView gridView;
	private ProgressDialog progressDialog = null;
	private Thread loadThread = null;
	LayoutInflater inflater = null;
	Object lock = new Object();
	private ArrayList appList = null;
	ArrayList apps = null;
	/**
	 * Parallel to apps: the Boolean at index i is the checked flag of the app at index i, so both
	 * lists must only grow together.
	 */
	ArrayList checkedStates = null;
	int pendingCount = 0;
	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apps_mgr_game_add_games);
		inflater = LayoutInflater.from(this);
		Bundle extras = getIntent().getExtras();
		appList = extras.getParcelableArrayList("appList");
		// The handler has to exist before initViews, because the grid is given it through
		// setHandler there.
		initHandler();
		initViews();
		initData();
	}

	private void initHandler() {
		handler = new AddGameHandler(this);
	}

	private void initViews() {
		finishButton = (DeskButton) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(this);
		cancelButton = (DeskButton) findViewById(R.id.cancle_btn);
		cancelButton.setOnClickListener(this);
		gridView = (MutilCheckGridView) findViewById(R.id.gridview);
		gridView.setHandler(handler);
		gridView.setListener(this);

		indicator = (DesktopIndicator) findViewById(R.id.folder_indicator);

		indicator = (DesktopIndicator) findViewById(R.id.folder_indicator);
		indicator.setDrawableResources(R.drawable.setting_dotindicator_lightbar,
				R.drawable.setting_dotindicator_normalbar);
		indicator.setDotsIndicatorHeight((int) getResources().getDimension(
				R.dimen.folder_edit_indicator_hight));
		indicator.setLayoutMode(2);
		indicator.setItemMode(2);
		indicator.setPageListener(this);
	}

	private void initData() {
		showProgressDialog(1);
		startLoadThread();
	}

	private void startLoadThread() {
		new AddGameLoadThread(this).start();
	}

	/**
	 * Each installed application is kept only if no ApplicationInfo in appList has the same
	 * packageName, which is a linear scan per app. When AppItem.create returns null, neither list
	 * gets an entry, so the indices stay aligned.
	 */
	final void loadInstalledApps() {
		PackageManager pm = getPackageManager();
		if (pm != null) {
			List<ApplicationInfo> installedApp = pm.getInstalledApplications(0);
			for (int i = 0; i < installedApp.size(); i++) {
				ApplicationInfo appInfo = installedApp.get(i);
				boolean share = true;
				Iterator iter = appList.iterator();
				while (iter.hasNext()) {
					if (((ApplicationInfo) iter.next()).packageName
							.equals(appInfo.packageName)) {
						share = false;
						break;
					}
				}
				if (share) {
					AppItem app = AppItem.create(pm, appInfo);
					if (app != null) {
						app.loadIcon(pm);
						apps.add(app);
						checkedStates.add(Boolean.valueOf(false));
					}
				}
			}
		}
	}

	/**
	 * 
	 * <br>描述:show + dialog
	 */
	private void showProgressDialog(int dialogId) {
		// Only one dialog exists at a time; while one is open a second call does nothing, and ids
		// other than 1 or 2 create none.
		if (progressDialog == null) {
			if (dialogId == 1) {
				progressDialog = ProgressDialogHelper.createProgressDialog(this, null, getString(R.string.initialization),
				                true);
			} else if (dialogId == 2) {
				progressDialog = ProgressDialogHelper.createProgressDialog(this, null,
				        getString(R.string.adding_or_deleting_items), true);
			}
		}
	}

	/**
	 * 
	 * <br>描述:dismiss + dialog
	 */
	final void dismissDialog() {
		if (progressDialog != null) {
			try {
				((ProgressDialogHelper) progressDialog).safeDismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * Page count and page size come from gridView, not from apps. For example, with 12 items per
	 * page, 30 apps and 3 pages, the pages hold items 0–11, 12–23 and 24–29, and any further page
	 * gets an empty list.
	 */
	final void refreshGrid() {
		if (apps == null) {
			return;
		}
		int totalCount = apps.size();
		gridView.removeAllViews();
		int pageCount = gridView.getPageCount();
		int pageSize = gridView.getItemsPerPage();
		int columnCount = gridView.getColumnCount();
		for (int i = 0; i < pageCount; i++) {
			GridView grid = new GridView(this);
			ArrayList sub = new ArrayList();
			for (int j = 0; j < pageSize; j++) {
				if (pageSize * i + j < totalCount) {
					sub.add(apps.get(pageSize * i + j));
				} else {
					break;
				}
			}
			// The page index passed here is what onItemClick reads back as adapter.position to
			// rebuild the global index.
			AddGameAdapter adaper = new AddGameAdapter(this, sub, i);
			grid.setAdapter(adaper);

			grid.setNumColumns(columnCount);
			grid.setHorizontalSpacing(0);
			grid.setVerticalSpacing(0);
			grid.requestLayout();
			grid.setSelector(android.R.color.transparent);
			grid.setOnItemClickListener(this);
			gridView.addView(grid);
		}
	}

	/**
	 * The position is the page and the index is the slot within it; with 12 per page, page 1 slot
	 * 3 reads flag 15. The result must fall inside checkedStates.
	 */
	final boolean isItemChecked(int position, int index) {
		int pageSize = gridView.getItemsPerPage();
		int i = pageSize * position + index;
		return ((Boolean) checkedStates.get(i)).booleanValue();
	}

	@Override
	public void onPositionChanged(int postion) {
		gridView.scrollToPage(postion, false, -1);
	}

	@Override
	public void onProgressChanged(float progre) {
		// Values outside 0–100 are ignored.
		if (0.0f <= progre && progre <= 100.0f) {
			gridView.getScroller().setProgress(progre);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AddGameAdapter adapter = (AddGameAdapter) parent.getAdapter();
		int pageSize = gridView.getItemsPerPage();
		int index = pageSize * adapter.position + position;
		// A click that maps past the last flag is ignored.
		if (index < checkedStates.size()) {

			Message msg = new Message();
			msg.what = 2;
			boolean checked = ((Boolean) checkedStates.get(index))
					.booleanValue();
			if (checked) {
				checkedStates.set(index, Boolean.valueOf(false));
				msg.arg1 = -1;
			} else {
				checkedStates.set(index, Boolean.valueOf(true));
				msg.arg1 = 1;
			}
			// arg1 is +1 when the item became checked and −1 when it became unchecked.
			handler.sendMessage(msg);
			// Only the clicked page's adapter is told to redraw.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollChanged(int total, int current) {
		// Updates are skipped when either value is negative or current is not below total, e.g.
		// total 3 with current 3.
		if (!(total < 0 || current < 0 || current >= total)) {
			indicator.setTotalPages(total);
			indicator.onPageSelected(current);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == finishButton) {
			showProgressDialog(2);
			new AddGameResultThread(this).start();
		} else if (view == cancelButton) {
			// Every item is recycled and the list emptied before the activity finishes.
			AppItem app = null;
			Iterator iter = apps.iterator();
			while (iter.hasNext()) {
				app = (AppItem) iter.next();
				app.recycle();
			}
			apps.clear();
			finish();
		}
	}

}
