/*
 * Search screen with a text box, back, clear and search buttons, and a result list framed by a
 * header and a footer row. A search starts from the search button or the Enter key, resets paging
 * and results, and then sends message 1 to the handler; scrolling to the footer while it shows
 * load-more sends the same message for the next page. Keyboard visibility is inferred from height
 * changes and decides whether Back hides the keyboard or leaves search. Item clicks and downloads
 * record statistics and then route to game or app handling according to searchType.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.netlog.PageInfo;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <br>功能简述:搜索界面模块
 * <br>功能详细描述:主要流程，初始状态->可输入状态->搜索结果状态
 */
public class AppsManagementSearchView extends RelativeLayout implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	EditText searchEdit;

	Context context = null;

	LayoutInflater inflater = null;

	private ImageButton backButton;
	private Button clearButton;
	private Button resultButton;
	private ListView resultList;

	/**
	 * 当前的关键词，在后面搜索时传递，应该比界面的输入框清晰 比如，当删除输入导致关键词不变时，不发起请求
	 */
	String keyword = "";

	/**
	 * 搜索的类型，可以是游戏(71202)或者应用(71201)搜索
	 */
	int searchType = 71201;

	/**
	 * 搜索入口类型：工具栏搜索、应用管理
	 */
	int mode = -1;

	/**
	 * 当前页的词条信息，当前页号，条目数
	 */
	PageInfo pageInfo = null;

	/**
	 * 结果应用展示列表
	 */
	ArrayList apps = new ArrayList();

	/**
	 * 说有提示和加载更多，错误在这里显示
	 */
	AppsManagementSearchFooterView footerView = null;

	/**
	 * 当有结果时显示
	 */
	AppsManagementSearchHeaderView headerView = null;

	/**
	 * 图像读取类封装
	 */
	AsyncImageManager cache = null;

	/**
	 * 应用信息
	 */
	ResultAdapter adapter = null;

	/**
	 * Receives message 1 when a new search or the next page is requested, and message 4 when the
	 * list must be redrawn.
	 */
	Handler handler = new SearchHandler(this);

	/**
	 * 加载线程
	 */
	private Thread loaderThread = null;

	/**
	 * 最后可见的位置
	 */
	private int lastVisible = 0;

	/**
	 * Used to set initiator
	 */
	String fromTag = "";

	/**
	 * 
	 * @param ctx
	 * @param set
	 */
	public AppsManagementSearchView(Context ctx, AttributeSet set) {
		super(ctx, set);

		context = ctx;
		// activeView points at this view until exitSearch clears it.
		activeView = this;
	}

	/**
	 * 设置搜索类型，只接受 71201(应用) 与 71202(游戏)
	 * 
	 * @param type
	 */
	public void setSearchType(int type) {
		// Any other value throws before searchType changes. searchEdit is assigned in
		// onFinishInflate, so call this only after inflation.
		if (type != 71201 && type != 71202) {
			throw new IllegalArgumentException("SearchView type illegal");
		}
		searchType = type;
		///搜索框显示文字
		if (searchType == 71201) {
			searchEdit.setHint(R.string.app_search_hint);
		} else {
			searchEdit.setHint(R.string.game_search_hint);
		}
	}

	/**
	 * 设置搜索入口类型
	 * 
	 * @param i
	 */
	public void setMode(int i) {
		this.mode = i;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		inflater = LayoutInflater.from(context);

		searchEdit = (EditText) findViewById(R.id.apps_management_search_edt);
		resultList = (ListView) findViewById(R.id.apps_management_search_result_list);

		backButton = (ImageButton) this
				.findViewById(R.id.apps_management_search_back_btn);
		resultButton = (Button) findViewById(R.id.apps_management_search_result_btn);
		clearButton = (Button) findViewById(R.id.apps_management_search_clear_btn);

		backButton.setOnClickListener(this);
		resultButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		resultList.setOnItemClickListener(this);
		resultList.setOnScrollListener(this);

		cache = AsyncImageManager.getInstance();
		// setupList uses inflater and resultList, so it must run after they are assigned just
		// above.
		setupList();
		super.onFinishInflate();
	}

	/**
	 * 软键盘是否显示
	 */
	private boolean keyboardShown = false;

	/**
	 * 初始化结果列表的头部、底部与适配器
	 */
	private void setupList() {
       
		footerView = (AppsManagementSearchFooterView) inflater
				.inflate(R.layout.apps_management_search_loading_layout, null);

        headerView = (AppsManagementSearchHeaderView) inflater
                .inflate(R.layout.apps_management_search_headerview, null);

        // The header takes list position 0, which is why onItemClick subtracts one from the
        // clicked position.
        resultList.addHeaderView(headerView);
        headerView.hide();
        
		resultList.addFooterView(footerView);
		footerView.hideAll();

		adapter = new ResultAdapter(this);
		resultList.setAdapter(adapter);
		
		resultList.setOnTouchListener(new ListTouchListener(this));
	}

	/**
	 * 处理返回、清空与搜索按钮的点击
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// With the keyboard open, Back only hides it; a second press with the keyboard hidden
		// leaves search.
		if (backButton == v) {
			///退出搜索界面
			if (keyboardShown) {
				toggleKeyboard(false);
			} else {
				exitSearch();
			}
		} else if (clearButton == v) {
			// Clearing the text leaves keyword and results untouched; reset clears both.
			searchEdit.setText("");
			toggleKeyboard(true);
		} else if (resultButton == v) {
			resultList.setVisibility(View.VISIBLE);
			toggleKeyboard(false);
			// Input is trimmed, so a box holding only spaces gives an empty string and search
			// returns without a request.
			search(searchEdit.getText().toString().trim());
		}
	}

	/**
	 * 按关键词发起新的搜索
	 * 
	 * @param text
	 */
	private void search(String text) {
		// Repeating the current keyword is ignored, so pressing search twice on the same text
		// sends one request; reset empties keyword so the same text can be searched again.
		if (text == null || text.equals("") || text.equals(keyword)) {
			// 关键字不符合要求
			return;
		}
		keyword = text;
		if (searchType == 71202) {
			// The keyword is counted as type 2 for games and 1 for apps, with false here and true
			// when a result is clicked or downloaded.
			StatisticsPrefs.recordSearchKeyword(context, 2, keyword, false);
		} else if (searchType == 71201) {
			StatisticsPrefs.recordSearchKeyword(context, 1, keyword, false);
		}

		// A fresh PageInfo and an emptied apps list restart paging from the first page before
		// message 1 asks for results.
		pageInfo = new PageInfo();
		apps.clear();
		headerView.hide();
		handler.sendEmptyMessage(1);
	}

	/**
	 * 启动加载线程
	 */
	final void startLoadThread() {
		// The field is cleared right after start, so the view keeps no reference to the running
		// thread.
		loaderThread = new LoadThread(this);
		loaderThread.start();
		loaderThread = null;
	}

	/**
	 * 通知刷新列表
	 */
	public void refreshList() {
		handler.sendEmptyMessage(4);
	}

	/**
	 * 根据下载任务更新对应应用的下载状态
	 * 
	 * @param task
	 */
	public void updateDownloadState(DownloadTask task) {
		if (apps == null || task == null) {
			return;
		}
		Long taskId = task.getTaskId();
		// Each app's packageName is read as a number and compared with the task id, and a name
		// that is not a number counts as 0. Only the first match is updated, then the adapter is
		// notified and the loop stops.
		Iterator itr = apps.iterator();
		RecommendedApp app;
		while (itr.hasNext()) {
			app = (RecommendedApp) itr.next();
			long appId = 0L;
			try {
				appId = Long.valueOf(app.packageName);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (taskId.longValue() == appId) {
				app.holder.progress = task.getProgress();
				app.holder.status = task.getStatus();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 当前活动的搜索界面
	 */
	AppsManagementSearchView activeView = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs after every size change so that keyboardShown follows the window resizing.
		checkKeyboardState(w, h, oldw, oldh);
	}

	/**
	 * 显示或隐藏软键盘
	 * 
	 * @param show
	 */
	public void toggleKeyboard(boolean show) {
		InputMethodManager inputManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		InputMethodManager keyboard = inputManager;
		if (show) {
			searchEdit.requestFocus();
			keyboard.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		} else {
			keyboard.hideSoftInputFromWindow(this.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 根据高度变化判断软键盘是否显示
	 * 
	 * @param w
	 * @param h
	 * @param oldw
	 * @param oldh
	 */
	public void checkKeyboardState(int w, int h, int oldw, int oldh) {
		// A taller view means the keyboard went away; equal or smaller height counts as shown. For
		// example, oldh 500 and h 900 gives false, and oldh 900 and h 500 gives true.
		if (oldh < h) {
			// 键盘隐藏
			keyboardShown = false;
		} else {
			// 键盘显示
			keyboardShown = true;
		}
	}

	/**
	 * 退出搜索
	 */
	public void exitSearch() {
		// 隐藏键盘并通知退出搜索
		toggleKeyboard(false);
		activeView = null;
		// The exit event goes to the apps activity for app searches and to the game center for any
		// other type.
		if (searchType == 71201) {
			AppsManagementActivity.postEvent(this, 26001, 13018, 0, null, null);
		} else {
			GameCenterActivity.sendEvent(AppsManagementSearchView.this,
					26001, 13018, 0, null, null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Enter or Back is consumed; key-up and all other keys go to normal
		// dispatch. Enter acts like the search button and then hides the keyboard again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onClick(resultButton);
			toggleKeyboard(false);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyboardShown) {
				toggleKeyboard(false);
			} else {
				exitSearch();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Only this view itself turning visible opens the keyboard; changes reported for other
		// views are passed straight to super.
		if (changedView == this && visibility == View.VISIBLE) {
			toggleKeyboard(true);
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	final boolean fileExists(String filename) {
		// A null or empty name returns false without touching the file system.
		if (!TextUtils.isEmpty(filename)) {
			File f = new File(filename);
			if (f.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开应用详情
	 * 
	 * @param c
	 * @param app
	 * @param tag
	 */
	public void openAppDetail(Context c, RecommendedApp app, String tag) {
		// Nothing happens unless the context and app are set and tag is non-empty, and only tag
		// travels with the event, not the app object.
		if (null != c && !TextUtils.isEmpty(tag) && null != app) {
			if (searchType == 71202) {
				GameCenterActivity.sendEvent(c, 26001, 13011, 0, tag, null);
			} else if (searchType == 71201) {
				AppsManagementActivity.postEvent(c, 26001, 13011, 0, tag, null);
			}
		}
	}

	/**
	 * 记录统计并开始下载
	 * 
	 * @param c
	 * @param holder
	 * @param position
	 */
	void startDownload(Context c, RecommendedApp holder, int position) {
		if (null == c || holder == null) {
			return;
		}
		// packageName must be numeric, because Long.parseLong here and Integer.parseInt below
		// throw NumberFormatException otherwise.
		long packageNameId = Long.parseLong(holder.packageName);
		String apkName;
		String name = holder.description;

		// The file name joins description, an underscore and screenshotUrl, then adds .apk.
		apkName = name + "_" + holder.screenshotUrl + ".apk";
		// Games record through StatisticsRecorder and pass 12 as the last download argument; apps
		// use AppStatisticsManager and pass 2, the same values onItemClick gives AppClickHandler.
		if (searchType == 71202) {
			StatisticsPrefs.recordSearchKeyword(context, 2, keyword, true);

			StatisticsRecorder.getInstance().recordClickPosition(context, holder.description, fromTag, position);
			StatisticsRecorder.getInstance().recordDownloadClick(context, holder.description, Integer.parseInt(holder.packageName), fromTag, 1);
			StoreDownloader.download(c, holder.title, holder.updateTime,
					packageNameId, name, new Class[] { AppDownloadListener.class }, apkName, 101,
					holder.iconUrl, 12);
		} else if (searchType == 71201) {
			StatisticsPrefs.recordSearchKeyword(context, 1, keyword, true);

			AppStatisticsManager.getInstance().recordClickPosition(context, holder.description, fromTag, position);
			AppStatisticsManager.getInstance().recordDownloadClick(context, holder.description, Integer.parseInt(holder.packageName), fromTag, 1);
			StoreDownloader.download(c, holder.title, holder.updateTime,
					packageNameId, name, new Class[] { AppDownloadListener.class }, apkName, 101,
					holder.iconUrl, 2);
		}
	}

	/**
	 * 图片加载完成或失败时刷新列表
	 * 
	 * @param url
	 * @param status
	 */
	public void onLoadResult(String url, int status) {
		switch (status) {
		// Both 1001 and 1002 trigger the same list refresh as refreshList; other statuses are
		// ignored.
		case 1001:
		case 1002:
			handler.sendEmptyMessage(4);
			break;
		default:
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The next page is requested only when scrolling stops, the footer row is reached,
			// more pages remain and the footer shows load-more, so a loading or error footer
			// prevents repeated requests.
			if (lastVisible >= apps.size()
					&& pageInfo.pageIndex < pageInfo.pageCount
					&& footerView.getState() == 3) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Subtracting 2 gives the last visible position minus one. With a header, 10 apps and a
		// footer, first 5 with 7 visible gives 10, so lastVisible reaches apps.size() once the
		// footer row is on screen.
		lastVisible = firstVisibleItem + visibleItemCount - 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is the header and the footer lies past the last app, so both fall outside 0
		// to apps.size()-1 and are ignored.
		int pos = position - 1;
		if (pos < 0 || pos >= apps.size()) {
			return;
		}
		RecommendedApp app = (RecommendedApp) apps.get(pos);
		if (searchType == 71202) {
			StatisticsPrefs.recordSearchKeyword(context, 2, keyword, true);
			AppClickHandler.handleRecommendedApp(context, app, fromTag, 12,
					position);
		} else if (searchType == 71201) {
			StatisticsPrefs.recordSearchKeyword(context, 1, keyword, true);
			AppClickHandler.handleRecommendedApp(context, app, fromTag, 2,
					position);
		}
	}

	/**
	 * 软键盘是否显示
	 * 
	 * @return
	 */
	public boolean isKeyboardShown() {
		return keyboardShown;
	}

	/**
	 * 搜索结果是否为空
	 * 
	 * @return
	 */
	public boolean isResultEmpty() {
		if (apps == null || apps.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 重置搜索界面
	 */
	public void reset() {
		// keyword is emptied so that search accepts the previous text again, and clicking
		// clearButton empties the input and reopens the keyboard.
		headerView.hide();
		footerView.hideAll();
		if (apps != null) {
			apps.clear();
			keyword = "";
			handler.sendEmptyMessage(4);
			onClick(clearButton);
		}
	}
}
