/*
 * Search screen for the app drawer. A two-page ScrollerViewGroup holds a local result list on page
 * 0 and a network result list on page 1, beside an edit box, title tabs, buttons and a Keywords
 * cloud filled with shuffled words. Clicks, Enter, focus changes, item taps, page switches and
 * scrolling to the list end become numbered events sent through AppFuncSearchFrame.dispatchEvent
 * or GoLauncher.sendMessage. initViews, run from onFinishInflate, sets every view field and must
 * come before any other method. release detaches listeners and adapters and nulls keywordsView.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.views.Keywords;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.views.WallpaperSortCallback;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.Collections;
import java.util.List;

/**
 * 搜索视图容器
 */
public class AppFuncSearchView extends RelativeLayout implements View.OnClickListener,
		View.OnFocusChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollHost,
		WallpaperSortCallback {
	/** 键盘导入 */
	private InputMethodManager inputMethodManager;
	private Button homeButton;
	/** 键盘按钮 */
	private Button imeButton;
	/** 本地搜索栏 */
	private RelativeLayout localResultLayout;
	/** 网络搜索栏 */
	private RelativeLayout networkContainer;
	/** 本地搜索列表 */
	ListView localListView;
	/** 预览商店的kewywords视图. */
	Keywords keywordsView;
	/** 滚动容器 */
	ScrollerViewGroup scrollerView;
	/** 网络搜索列表 */
	ListView networkListView;
	/**
	 * The four adapters are built in initViews with this view and a null second argument; network
	 * query events pass keywordAdapter.searchView along.
	 */
	SearchResultAdapter keywordAdapter;
	HighlightResultAdapter resultAdapter;
	HistoryAdapter historyAdapter;
	AppResultAdapter luckyAdapter;
	/** 本地搜索标题 */
	private TextView localTitle;
	/** 网络搜索标题 */
	private TextView networkTitle;
	/** 本地列表脚注 */
	FrameLayout localFooter;
	/** 网络列表脚注 */
	FrameLayout networkFooter;
	/** 无本地搜索结果提示 */
	TextView localNoDataView;
	/** 无网络搜索结果提示 */
	TextView networkNoDataView;
	/** 搜索栏 */
	private RelativeLayout searchLayout;
	/** 搜索输入框 */
	private EditText resultEditor;
	/** 搜索框监听 */
	private SearchTextWatcher textWatcher;
	/** 搜索按钮 */
	private Button queryButton;
	LinearLayout networkProgress;
	LinearLayout localProgress;
	/** 启动键盘编辑框 */
	private EditText searchEditor;
	/** 本地搜索当前匹配索引图标 */
	private ImageView localPoint;
	/** 网络搜索当前匹配索引图标 */
	private ImageView networkPoint;
	/** lucky键 */
	TextView luckyButton;
	Button clearButton;
	/** 搜索容器 */
	private RelativeLayout localContainer;
	
	ImageManager themeManager;
	int tabState;
	int pendingTab;
	Activity activity;
	/**
	 * Query sent by the query button and checked on page changes; null and the empty string both
	 * count as no query.
	 */
	String currentQuery;
	/** list scroll state */
	private int lastVisibleItem = 0;

	/**
	 * Locale string read once in initViews; only locales containing zh or en show the keyword
	 * cloud and lucky button.
	 */
	private String language;
	
	// 搜索的handler。
	private SearchMessageHandler searchHandler;
	
	/**
	 * Shuffles the given list in place and shows at most 8 entries; 20 words yield 8 random ones
	 * and 5 words yield all 5. A null or empty list, or a null view, leaves the current keywords
	 * untouched. Entries must be SortItemInfo. The view argument is cleared and filled, but the
	 * field is animated; onClick passes the field, so both are the same object.
	 */
	synchronized void applyKeywords(Keywords keywordsView, List lucky) {
		if (lucky == null || lucky.isEmpty())
			return;

		if (keywordsView == null)
			return;

		int cOutput = 0;
		Collections.shuffle(lucky);
		if (lucky.size() > 8) {
			cOutput = 8;
		} else {
			cOutput = lucky.size();
		}
		keywordsView.clearKeywords();
		for(int i = 0; i < cOutput; i++) {
			keywordsView.addKeyword((SortItemInfo) lucky.get(i));
		}
		this.keywordsView.animate(2);
	}

	/**
	 * Words behind the lucky button; while this is null the button does nothing.
	 */
	List luckyWords;

	public AppFuncSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		// The handler is made here so that onSizeChanged can post to the field from the first
		// layout on.
		searchHandler = new SearchMessageHandler(this);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		// The black guide background is used only when XViewFrame reports its cache as not valid.
		if (XViewFrame.getInstance().isCacheValid() == false) {
			this.setBackgroundResource(R.drawable.guide_black_bg);
		}
		super.onFinishInflate();
	}

	private void initViews() {
		//获得本地搜索栏对象
		localContainer = (RelativeLayout) findViewById(R.id.appfunc_search_result_list_scroller);
		//获得搜索栏对象
		searchLayout = (RelativeLayout) findViewById(R.id.appfunc_search_result_layout);
		//获得关键词视图对象
		keywordsView = (Keywords) findViewById(R.id.appfunc_search_keywords);
		keywordsView.setAnimDuration(800);
		keywordsView.setListener(this);
		keywordsView.clearKeywords();
		//获取搜索文本框对象
		resultEditor = (EditText) findViewById(R.id.appfunc_search_result_editor);
		searchEditor = (EditText) findViewById(R.id.appfunc_search_editor);

		//设置本地搜索、网络搜索标题对象
		localTitle = (TextView) findViewById(R.id.appfunc_search_title_local);
		networkTitle = (TextView) findViewById(R.id.appfunc_search_title_network);
		homeButton = (Button) findViewById(R.id.appfunc_search_home_btn);
		imeButton = (Button) findViewById(R.id.appfunc_search_ime_btn);
		queryButton = (Button) findViewById(R.id.appfunc_search_query_btn);
		localPoint = (ImageView) findViewById(R.id.appfunc_search_local_point);
		networkPoint = (ImageView) findViewById(R.id.appfunc_search_network_point);
		clearButton = (Button) findViewById(R.id.appfunc_search_clear_btn);

		// When the channel config says no app center is needed, the network tab gets a different
		// title string; a null config keeps the title from the layout.
		ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
		if (channelConfig != null) {
			if (!channelConfig.isNeedAppCenter()) {
				networkTitle.setText(R.string.appfunc_search_tab_title_web_gostore);
			}
		}

		localTitle.setOnClickListener(this);
		networkTitle.setOnClickListener(this);
		imeButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		resultEditor.setOnFocusChangeListener(this);
		searchEditor.setOnFocusChangeListener(this);
		textWatcher = new SearchTextWatcher(this);

		resultEditor.addTextChangedListener(textWatcher);

		luckyButton = (TextView) findViewById(R.id.appfunc_search_lucky_btn);

		luckyButton.setOnClickListener(this);

		language = AppFuncHelper.getInstance(activity).getLocaleString();

		//设置滚屏对象
		scrollerView = new ScrollerViewGroup(getContext(), this);
		scrollerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Both pages inflate the same layout, so their ids repeat; each lookup is done on its own
		// inflated root, not through findViewById of this view.
		localResultLayout = (RelativeLayout) View.inflate(activity,
				R.layout.appfunc_search_result_list, null);
		localListView = (ListView) localResultLayout
				.findViewById(R.id.appfunc_search_result_listView);
		localListView.setOnItemClickListener(this);
		localListView.setOnScrollListener(this);

		networkContainer = (RelativeLayout) View.inflate(activity,
				R.layout.appfunc_search_result_list, null);
		networkListView = (ListView) networkContainer
				.findViewById(R.id.appfunc_search_result_listView);
		networkListView.setOnItemClickListener(this);

		localProgress = (LinearLayout) networkContainer.findViewById(R.id.appfunc_search_progressbar);
		localProgress.setBackgroundResource(android.R.color.transparent);

		//设置空结果对象
		localNoDataView = (TextView) localResultLayout.findViewById(R.id.appfunc_search_no_data_view);
		networkNoDataView = (TextView) networkContainer.findViewById(R.id.appfunc_search_no_data_view);
		networkNoDataView.setText(R.string.appfunc_search_tip_no_match_data_web);
		networkListView.setOnScrollListener(this);

		localContainer.addView(scrollerView);

		// The order of addContent fixes the page indexes used throughout: 0 is local, 1 is
		// network.
		scrollerView.addContent(localResultLayout);
		scrollerView.addContent(networkContainer);
		scrollerView.setScreenCount(2);
		scrollerView.getScroller().setOffset(80);

		localFooter = (FrameLayout) View.inflate(activity, R.layout.appfunc_search_footer_view, null);
		networkFooter = (FrameLayout) View.inflate(activity, R.layout.appfunc_search_footer_view, null);

		networkProgress = (LinearLayout) localFooter.findViewById(R.id.appfunc_search_progressbar_load_more);
		networkProgress.setBackgroundResource(android.R.color.transparent);

		//获取键盘管理对象
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Network state 4, or a locale with neither zh nor en, hides the keyword cloud and lucky
		// button and opens straight into the result layout.
		if (AppFuncHelper.getInstance(activity).getNetworkState() == 4) {
			keywordsView.setVisibility(View.GONE);
			luckyButton.setVisibility(View.GONE);
			showResultsOnly();
		} else if (!language.contains("zh") & !language.contains("en")) {
			keywordsView.setVisibility(View.GONE);
			luckyButton.setVisibility(View.GONE);
			showResultsOnly();
		}

		// The adapters are only created here; none is attached to a list yet.
		resultAdapter = new HighlightResultAdapter(this, null);
		historyAdapter = new HistoryAdapter(this, null);
		keywordAdapter = new SearchResultAdapter(this, null);
		luckyAdapter = new AppResultAdapter(this, null);
		
		themeManager = ImageManager.getInstance(activity);

	}

	/**
	 * Showing moves focus to the result editor and opens the keyboard, but only while that editor
	 * is on screen. Hiding always runs, and source 1 also sends a GoLauncher message; the item
	 * taps that launch an app pass 1, and every other caller passes 0.
	 */
	public void toggleSoftInput(boolean show, int soucre) {
		if (show) {
			if (resultEditor.isShown()) {
				resultEditor.requestFocus();
				inputMethodManager.showSoftInput(resultEditor, InputMethodManager.SHOW_FORCED);
			}
		} else {
			inputMethodManager.hideSoftInputFromWindow(resultEditor.getWindowToken(), 0);
			if (soucre == 1) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 201, 4001, null, null);
			}
		}
	}

	/**
	 * Of the ScrollHost and page callbacks, only onPageScrollChanged and onPageSelected do any
	 * work; the rest are empty and getScroller returns null.
	 */
	@Override
	public PageScroller getScroller() {
		return null;
	}

	@Override
	public void setScroller(PageScroller sc) {

	}

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onScrollEnd() {

	}

	@Override
	public void onScrollTick() {

	}

	@Override
	public void onPageScrolled(int tabIndex, int closeIndex) {
	}

	@Override
	public void onPageScrollChanged(int tabIndex, int closeIndex) {
		// Acts only on a completed move from page 0 to page 1. With no query it dispatches 1286;
		// otherwise it hides localProgress and starts the network search along the same path as a
		// query button click.
		if (tabIndex == 1 && closeIndex == 0) {
			//如果进来页没有输入搜索内容
			if (currentQuery == null || "".equals(currentQuery)) {
				AppFuncSearchFrame.dispatchEvent(1286, -1,
						null, null);
			} else {
				localProgress.setVisibility(View.GONE);
				onClick(queryButton);
			}
		}
	}

	@Override
	public void onPageSelected(int tabIndex) {
		// Page 0 highlights the local title and point. Writing the saved query back into the
		// editor also fires the text watcher, and an empty query dispatches 1285 instead.
		if (tabIndex == 0) {
			localTitle.setTextColor(0xFF9FD300);
			networkTitle.setTextColor(0xFFACACAC);
			localPoint.setVisibility(View.VISIBLE);
			networkPoint.setVisibility(View.GONE);

			if (currentQuery != null && !currentQuery.equals("")) {
				resultEditor.setText(currentQuery);
			} else {
				AppFuncSearchFrame.dispatchEvent(1285, -1,
						null, null);
			}
		}
		if (tabIndex == 1) {
			showNetworkTab();
		}
		// On either page the cursor is moved to the end of whatever text the editor holds now.
		Editable editable = resultEditor.getEditableText();
		if (editable != null)
			resultEditor.setSelection(editable.length());
	}

	private void showNetworkTab() {
		localTitle.setTextColor(0xFFACACAC);
		networkTitle.setTextColor(0xFF9FD300);
		localPoint.setVisibility(View.GONE);
		networkPoint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.appfunc_search_query_btn :
				// The visible page picks the event: page 0 sends 1283 with the query only, and
				// page 1 sends 1284 with the query and keywordAdapter.searchView.
				if (scrollerView.getCurrentScreen() == 0) {
					AppFuncSearchFrame.dispatchEvent(1283, -1,
							currentQuery, null);
				} else {
					AppFuncSearchFrame.dispatchEvent(1284, -1,
							currentQuery, keywordAdapter.searchView);
				}
				break;
			case R.id.appfunc_search_clear_btn :
				// Clearing through setText also runs the text watcher.
				resultEditor.setText("");
				break;
			case R.id.appfunc_search_title_local :
				scrollerView.smoothScrollTo(0);
				break;
			case R.id.appfunc_search_title_network :
				scrollerView.smoothScrollTo(1);
				break;
			case R.id.appfunc_search_lucky_btn :
				// The lucky button reshuffles luckyWords into the cloud each time it is pressed.
				if (keywordsView != null && luckyWords != null) {
					applyKeywords(keywordsView, luckyWords);
				}
				break;
			case R.id.appfunc_search_home_btn :
				GoLauncher.sendMessage(this, 4001,
						1015, -1, null, null);
				break;
			case R.id.appfunc_search_ime_btn :
				// Switches to the result layout before asking for the keyboard, because
				// toggleSoftInput shows it only while the result editor is on screen.
				showResultsOnly();
				resultEditor.requestFocus();
				toggleSoftInput(true, 0);
				break;
		}
	}

	/**
	 * Moves from the entry state (keywords, lucky button, plain search editor) to the result state
	 * with the search bar; showSearchInput reverses this.
	 */
	public void showResultsOnly() {
		keywordsView.setVisibility(View.GONE);
		luckyButton.setVisibility(View.GONE);
		searchEditor.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
	}

	public void showSearchInput() {
		// The keywords and lucky button come back only under the same network and locale
		// conditions that initViews checks.
		if (AppFuncHelper.getInstance(activity).getNetworkState() != 4) {
			if (language.contains("zh") | language.contains("en")) {
				keywordsView.setVisibility(View.VISIBLE);
				luckyButton.setVisibility(View.VISIBLE);
			}
		}
		searchEditor.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This flag is set on every tap, even when the row has no tag and nothing else happens.
		AppFuncContainer.appFuncShowing = true;
		Adapter adapter = parent.getAdapter();
		int type = adapter.getItemViewType(position);
		// The row's Integer tag (768, 769, 770 or 771) selects the branch, and the adapter's item
		// view type selects between an item (1) and an action row (2). A row with no tag is
		// ignored.
		if (view != null && view.getTag() != null) {
			if (((Integer) view.getTag()).intValue() == 768) {
				switch (type) {
					case 1 :
						AppFuncIconElement.isTouching = true;
						// Launch path: event 1287 records the intent as a URI string, the keyboard
						// is hidden with source 1, then GoLauncher is asked to start the intent.
						FuncSearchResultItem detail = (FuncSearchResultItem) adapter
								.getItem(position);
						AppFuncSearchFrame.dispatchEvent(1287,
								256, detail.mIntent.toUri(Intent.URI_INTENT_SCHEME), null);
						toggleSoftInput(false, 1);
						GoLauncher.sendMessage(this, GoLauncher.ID,
								1010, -1, detail.mIntent, null);
						break;
					case 2 :
						// Runs the network search for the current query and scrolls to page 1.
						AppFuncSearchFrame.dispatchEvent(1284, -1,
								currentQuery, keywordAdapter.searchView);
						scrollerView.smoothScrollTo(1);
						break;
					default :
						break;
				}
			} else if (((Integer) view.getTag()).intValue() == 770) {
				// Tag 770 ignores the view type: it routes id 5 through AppIdRouter and then
				// launches the item's intent.
				AppFuncIconElement.isTouching = true;
				FuncSearchResultItem detail = (FuncSearchResultItem) adapter
						.getItem(position);
				AppIdRouter.route((byte) 5, activity);
				GoLauncher.sendMessage(this, GoLauncher.ID,
						1010, -1, detail.mIntent, null);
			} else if (((Integer) view.getTag()).intValue() == 769) {
				switch (type) {
					case 1 :
						AppFuncIconElement.isTouching = true;
						FuncSearchResultItem detail = (FuncSearchResultItem) adapter
								.getItem(position);
						toggleSoftInput(false, 1);
						GoLauncher.sendMessage(this, GoLauncher.ID,
								1010, -1, detail.mIntent, null);
						break;
					case 2 :
						// The action row sends 1288 with argument 256 here and 257 under tag 771,
						// then empties the editor.
						AppFuncSearchFrame.dispatchEvent(
								1288,
								256, null, null);
						resultEditor.setText("");
						break;
					default :
						break;
				}
			} else if (((Integer) view.getTag()).intValue() == 771) {
				switch (type) {
					case 1 :
						// Under tag 771 the items are Strings: the tapped one becomes both the
						// current query and the editor text, then the network search runs for it.
						String key = (String) adapter.getItem(position);
						currentQuery = key;
						resultEditor.setText(key);
						AppFuncSearchFrame.dispatchEvent(1284, -1,
								key, keywordAdapter.searchView);
						break;
					case 2 :
						AppFuncSearchFrame.dispatchEvent(
								1288,
								257, null, null);
						resultEditor.setText("");
						break;
					default :
						break;
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only two cases return true without reaching super: Enter key-up while the result editor
		// is shown, and Back key-up. Key-downs and all other keys go through normal dispatch. Back
		// returns to the entry state, detaches the network adapter and clears the text.
		boolean done = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
				&& (resultEditor.isShown())) {
			onClick(queryButton);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			showSearchInput();
			networkListView.setAdapter(null);
			resultEditor.setText("");
		} else {
			done = super.dispatchKeyEvent(event);
		}
		return done;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Index of the last visible row: first 10 with 6 visible gives 15. Both lists share this
		// field, so it reflects whichever list scrolled last.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view == networkListView) {
			// The network list's adapter must be a BaseSearchResultAdapter or null.
			BaseSearchResultAdapter adapter = (BaseSearchResultAdapter) view.getAdapter();
			if (adapter == null) {
				return;
			}
			// When the network list comes to rest with its final row visible, event 1289 is sent;
			// for example 20 rows with lastVisibleItem 19.
			final int diff = adapter.getCount() - 1;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == diff) {
				AppFuncSearchFrame.dispatchEvent(1289, -1, null,
						null);
			}
		}
		// A touch scroll in either list hides an open keyboard with source 0, so no GoLauncher
		// message is sent.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && inputMethodManager != null
				&& inputMethodManager.isActive()) {
			toggleSoftInput(false, 0);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			// Focus on the plain search editor, gained or lost, switches to the result state and
			// moves focus to the result editor, which is then handled by the case below.
			case R.id.appfunc_search_editor :
				showResultsOnly();
				resultEditor.requestFocus();
				break;
			case R.id.appfunc_search_result_editor :
				// The keyboard opens only when focus is gained, but on page 0 event 1285 is sent
				// on both gain and loss.
				if (hasFocus) {
					toggleSoftInput(true, 0);
				}
				if (scrollerView.getCurrentScreen() == 0) {
					AppFuncSearchFrame.dispatchEvent(1285,
							-1, null, null);
				}
				break;
		}
	}

	public SearchMessageHandler getSearchHandler() {
		// Returns the handler made in the constructor and creates a new one only if the field is
		// null.
		if (searchHandler == null) {
			searchHandler = new SearchMessageHandler(this);
		}
		return searchHandler;
	}
	@Override
	public void onLoadingChanged(boolean isLoading) {
		// isLoading is ignored: the lucky button is shown whenever the result search bar is not on
		// screen.
		if (!searchLayout.isShown()) {
			luckyButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onSortSelected(SortItemInfo sortInfo) {
		// A tapped keyword jumps to the network page without animation and searches its title;
		// setting the editor text runs the text watcher before event 1284 is sent.
		showResultsOnly();
		showNetworkTab();
		scrollerView.getScroller().setCurrentScreen(1);
		resultEditor.setText(sortInfo.title);
		resultEditor.requestFocus();
		AppFuncSearchFrame.dispatchEvent(1284, -1,
				sortInfo.title, keywordAdapter.searchView);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every size change clears the keyword views and posts a KeywordsRunnable 500 ms later on
		// the search handler.
		keywordsView.clearViews();
		searchHandler.postDelayed(
				new KeywordsRunnable(this),
				500l);
	}

	/**
	 * Undoes what initViews attached: listeners, text watcher, list adapters and keyword listener,
	 * then removes all children and nulls keywordsView. After this, nothing that touches
	 * keywordsView (showResultsOnly, onSizeChanged, onClick paths) may run.
	 */
	public void release() {
		keywordsView.getViewTreeObserver().removeGlobalOnLayoutListener(keywordsView);
		scrollerView.detach(this);
		localTitle.setOnClickListener(null);
		networkTitle.setOnClickListener(null);
		imeButton.setOnClickListener(null);
		homeButton.setOnClickListener(null);
		queryButton.setOnClickListener(null);
		clearButton.setOnClickListener(null);
		luckyButton.setOnClickListener(null);
		resultEditor.setOnFocusChangeListener(null);
		resultEditor.removeTextChangedListener(textWatcher);
		textWatcher = null;
		searchEditor.setOnFocusChangeListener(null);
		networkListView.setOnItemClickListener(null);
		networkListView.setAdapter(null);
		networkListView.setOnScrollListener(null);

		localListView.setAdapter(null);
		localListView.setOnItemClickListener(null);
		localListView.setOnScrollListener(null);

		keywordsView.clearKeywords();
		keywordsView.removeListener(this);

		keywordsView.removeAllViews();

		this.removeAllViews();
		keywordsView = null;
	}

}
