/*
 * Builds the store's search screen: a title, a search bar with a type drop-down, a hidden list of
 * past searches and a panel of shuffled hot keywords. Setting the type calls requestEntrance. It
 * shows any cached hot words through the handler, then goes to the network on a cache miss or when
 * the cache asks for a refresh. performSearch trims the typed text and moves it to the front of a
 * ten-entry history in SharedPreferences. It then opens the result view, in place or in a new
 * activity, with text and type packed into one string.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.utils.net.request.HttpRequest;
import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreInputManager;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import go.launcher.theme.KissMe.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

public class SearchInputView extends BaseView {

	/**
	 * History is kept as one string in this preferences file under the same key, each entry
	 * followed by SEARCH_KEYS_SEPARATOR.
	 */
	private static final String SHARED_PREFERENCES_NAME = "searchKeys";
	private static final String SEARCH_KEYS = "searchKeys";
	private static final String SEARCH_KEYS_SEPARATOR = "~!@#";
	/**
	 * The newest key plus at most nine older ones are kept.
	 */
	private static final int MAX_SEARCH_HISTORY_COUNT = 10;
	
	// 标题
	private ThemeTitle titleView = null;
	// 搜索条及搜索按钮
	private LinearLayout searchLayout = null;	
	EditText searchInput = null;
	TextView searchGoView = null;
	// 搜索提示列表
	ListView suggestionList = null;
	
	Context context = null;
	
	Keywords keywordsView = null;
	RelativeLayout keywordsContainer = null;
	/**
	 * Receives the cached entrance data that loadCachedData posts.
	 */
	SearchKeysHandler handler = new SearchKeysHandler(this);
	
	// 缓存命中
	boolean cacheHit = false;
	
	// 热词列表
	ArrayList keywordList;
	
	// 联网管理器
	private RequestManager netManager;

	// 分类
	private PopupWindow typePopup = null;
	TextView typeView = null;
	private OnTouchListener itemTouchListener = null;
	
	RelativeLayout searchRelativeLayout = null;
	
	/**
	 * Index into typeValues and typeLabelIds, 0 to 4; requests and search data send it plus one.
	 */
	int selectedType = 0;
	
	/**
	 * Each type constant equals its own index in typeValues, which lets updateTypeSelection
	 * compare list positions directly with selectedType.
	 */
	private final int typeAll = 0;
	private final int typeThemes = 1;
	private final int typeLocker = 2;
	private final int typeLiveWallpaper = 3;
	private final int typeWallpaper = 4;
	
	private Toast emptyToast = null;
	private final int[] typeValues = new int[] { typeAll, typeThemes,
			typeLocker, typeLiveWallpaper, typeWallpaper };
	/**
	 * Parallel to typeValues: entry i is the label of type i.
	 */
	private final int[] typeLabelIds = new int[] { R.string.gostore_search_type_all,
            R.string.gostore_search_type_themes,  
            R.string.gostore_search_type_locker, R.string.gostore_search_type_livewallpaper,
            R.string.gostore_search_type_wallpaper};
	
	/**
	 * One label view per type, in typeValues order; stays null when initTypeSpinner hides the
	 * selector.
	 */
	private ArrayList typeViews = null;
	
	/**
	 * Copied from tab.flags; only 0 lets performSearch navigate in place through
	 * GoStoreInputManager.
	 */
	private int launchMode = 0;

	
	public SearchInputView(Context context, TabItemParams tab) {
		super(context, tab);
		this.context = context;
		initView(tab);
	}
	
	private void initView(TabItemParams tab) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		// The manager must exist before initSearchBar, because building the type spinner already
		// calls requestEntrance through updateTypeSelection.
		RequestManager.init(context);
		netManager = RequestManager.getInstance();
		
		launchMode = tab.flags;
		
		// Built once and reused each time performSearch sees empty input.
		emptyToast = Toast.makeText(context, R.string.themestore_search_input_empty, Toast.LENGTH_LONG);

		addTitle(tab.title);
		initSearchBar();
		initListView();
		initKeywordsView();
		// Children are stacked vertically in call order: title, search bar, suggestion list,
		// keyword panel.
		requestEntrance();
	}
	
	/**
	 * Runs at construction and again on every onResume. Only the first call adds a hidden list to
	 * this layout and points suggestionList at it; later calls reload its history.
	 */
	@SuppressWarnings("deprecation")
	private void initListView() {
		if(context == null) {
			return;
		}
		if(suggestionList != null) {
			suggestionList.setAdapter(new SearchHistoryAdapter(this));
			return;
		}
		
		suggestionList = new ListView(context);
		suggestionList.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
		suggestionList.setDividerHeight(ImageUtils.dpToPx(context, 1));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(suggestionList, params);
		suggestionList.setAdapter(new SearchHistoryAdapter(this));
		suggestionList.setSelector(context.getResources().getDrawable(R.drawable.themestore_data_list_item_selector));
		suggestionList.setOnTouchListener(new SearchInputMoveListener(this));
		suggestionList.setOnItemClickListener(new SearchHintClickListener(this));
		// Starts hidden; showKeywords hides it again whenever the keyword panel is shown.
		suggestionList.setVisibility(GONE);

	}
		
	private void initKeywordsView() {
		keywordsContainer = new RelativeLayout(context);

		keywordsView = new Keywords(context);
		keywordsView.setAnimDuration(800L);
		keywordsView.setListener(new SearchInputSuggestionListener(this));
		keywordsView.clearKeywords();

		Button changeBtn = new Button(context);
		changeBtn.setText(R.string.gostore_search_change);
		changeBtn.setBackgroundResource(R.drawable.gostore_search_change_n);
		changeBtn.setOnTouchListener(new SearchButtonTouchListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The 50dp bottom margin keeps the keywords clear of the change button, which is 30dp tall
		// and sits 20dp above the bottom edge.
		params.setMargins(0, 0, 0, DipUtil.dipToPx(50.0F));
		keywordsContainer.addView(keywordsView, params);

		RelativeLayout.LayoutParams paramsChangeBtn = new RelativeLayout.LayoutParams(
				DipUtil.dipToPx(90.0F), DipUtil.dipToPx(30.0F));
		paramsChangeBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsChangeBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsChangeBtn.setMargins(0, 0, DipUtil.dipToPx(20.0F), DipUtil.dipToPx(20.0F));
		changeBtn.setGravity(Gravity.CENTER);
		keywordsContainer.addView(changeBtn, paramsChangeBtn);

		RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Added as a new last child on each call, so onConfigurationChanged removes the old
		// container before calling this again.
		addView(keywordsContainer, paramsContainer);
	}
	
	/**
	 * 发起请求
	 */
	private void requestEntrance() {
		
		ArrayList networkParams = new ArrayList();
		// The server type is selectedType plus one, so "all" (0) is sent as "1" and wallpaper (4)
		// as "5".
		networkParams.add(new BasicNameValuePair("sty", String.valueOf(selectedType + 1)));
		HttpRequest request = buildRequest("http://store.example/store/entrance",
				networkParams, 14, 0);	
		if(request != null) {
			// A cached copy is shown at once through the handler; the network request follows only
			// on a miss or when ViewCacheManager.needsRefresh is set, so cached hot words can be
			// replaced by fresh ones.
			cacheHit = loadCachedData(request, 0);
			if (!cacheHit || ViewCacheManager.needsRefresh) {
				sendRequest(request);
			} 
		}
		 
	}

	/**
	 * 发送请求
	 * 
	 * @param request
	 *            网络请求
	 */
	private void sendRequest(HttpRequest request) {
		if (request != null && netManager != null) {
			netManager.sendRequest(request);
		}
	}

	/**
	 * 加载缓存
	 * 
	 * @param request
	 *            网络请求
	 * @param action
	 * @return true表示命中缓存; false表示未命中缓存
	 */
	private boolean loadCachedData(HttpRequest request, int action) {
		// Returns true only when loadSync finds an object for the request; that object is
		// delivered through the handler's message queue rather than drawn here.
		boolean result = false;

		if (request == null) {
			return false;
		}

		ViewCacheManager cacheManager = ViewCacheManager.getInstance();
		if (cacheManager != null) {
			Object cachedObject = cacheManager.loadSync(
					14, request);
			if (cachedObject != null) {
				// 有缓存，则立即显示之
				result = true;
				if (handler != null) {
					Message message = handler.obtainMessage();
					message.obj = cachedObject;
					handler.sendMessage(message);
				}
			}
		}

		return result;
	}
	
	/**
	 * Encodes networkParams into the body with RequestBuilder and attaches the listener and a
	 * ResponseParser; returns null if the request cannot be built, which requestEntrance checks.
	 */
	private HttpRequest buildRequest(String url, ArrayList networkParams, int targetViewId, int action) {

		HttpRequest request = null;
		try {
			byte[] httpBody = RequestBuilder.build(context, networkParams,
					targetViewId);
			request = new HttpRequest(url, httpBody,
					new SearchInputRequestListener(this));
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * 随机添加关键字
	 * 
	 * @param keywordsView
	 *            控件
	 * @param keywordsList
	 *            关键字列表
	 */
	static void addKeywords(Keywords keywordsView, ArrayList keywordsList) {
		if (keywordsList != null && keywordsList.size() > 0) {
			// Shuffling reorders the caller's list in place, so each call shows a different pick:
			// with 12 keywords 8 random ones are added, with 5 all 5 are.
			Collections.shuffle(keywordsList);
			int count = keywordsList.size() > 8 ? 8 : keywordsList.size();
			for (int i = 0; i < count; i++) {
				keywordsView.addKeyword((SortItemInfo) keywordsList.get(i));
			}
		}
	}
	
	private void addTitle(String title) {
		if(context == null) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = (ThemeTitle) inflater
				.inflate(R.layout.themestore_toptitle, null);

		String titleText = title;
		titleView.setTitle(titleText);
		titleView.setBackgroundResource(R.drawable.mytheme_title_bg);		
		
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(titleView, params);
	}

	/**
	 * 初始化搜索条
	 */
	private void initSearchBar() {
		if(context == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		searchLayout = (LinearLayout) inflater.inflate(R.layout.themestore_search_view, null);
		if(searchLayout == null) {
			return;
		}
		
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(searchLayout, params);

		initTypeSpinner();
		
		searchRelativeLayout = (RelativeLayout) searchLayout.findViewById(R.id.searchRelativeLayout);
		searchInput = (EditText) searchLayout.findViewById(R.id.searchInputEditText);	
		searchInput.setOnTouchListener(new SearchInputFocusTouchListener(this));

		searchGoView = (TextView) searchLayout.findViewById(R.id.searchGoTextView);		
		searchGoView.setOnTouchListener(new SearchBarTouchListener(this));		
		
	}
	
	/**
	 * 开始查询
	 * @return true：正在查询
	 */
	final boolean performSearch() {
		TabItemParams tab = new TabItemParams();
		tab.title = context.getString(R.string.themestore_search_result);
		tab.type = 4;
		
		// 读取输入
		String input = searchInput.getText().toString();
		// Blank or whitespace-only input shows the toast and returns false without saving or
		// navigating.
		if(input == null || "".equals(input.trim())  ) {
			emptyToast.show();			
			return false;
		}
		
		String keyword = input.trim();
		// 统计 搜索点击
		StatisticsPrefs.recordSearchKeyword(context, 3, keyword, false);
		
		// 重新排列搜索记录并写入SharedPreferences
		saveSearchKey(keyword);
		
		// The type is packed after "#@%", which SearchResultView splits on; for example "dog" with
		// selectedType 1 becomes "dog#@%2".
		String data = keyword + "#@%" + (selectedType + 1);
		tab.sortKey = "http://store.example/store/entrance";
		tab.tag = data;
		
		hideKeyboard();
		// In-place navigation needs both a GoStoreInputManager instance and launchMode 0;
		// otherwise a BaseViewActivity is started with the same title, type 4, URL and data as
		// extras.
		if(GoStoreInputManager.getInstance() != null && launchMode == 0) {
			GoStoreInputManager.getInstance().navigate(tab); 
		} else {
			if(context != null) {
				Intent intent = new Intent(context, BaseViewActivity.class);
				Bundle b = new Bundle();
				b.putString("title", context.getString(R.string.themestore_search_result));
				b.putLong("type", 4L);
				b.putString("url", "http://store.example/store/entrance");
				b.putString("data", data);
				intent.putExtras(b);
				context.startActivity(intent);
			} 
		}
		
		return true;
	}
	
	private void hideKeyboard() {
		if(context == null || searchInput == null) {
			return;
		}
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			// Uses the input field's window token; the method returns early once destroy has
			// cleared searchInput.
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}
	
	/**
	 * 保存搜索关键字列表
	 * @param key
	 */
	private void saveSearchKey(String key) {
		if(key == null || "".equals(key)) {
			return;
		}
		
        SharedPreferences sp = context.getSharedPreferences(
        		SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        
        String savedSearchKeys = sp.getString(SEARCH_KEYS, "");
        
        // 若已存在关键字，则置空
        String[] keys = savedSearchKeys.split(SEARCH_KEYS_SEPARATOR);
        // Every stored copy of key is nulled so it appears only once, at the front.
        for(int i = 0; i < keys.length; i++) {
        	if(keys[i].equals(key) ) {
        		keys[i] = null;
        	}
        }
        
        // 将新关键字放在第一个位置
        String searchKeys = key + SEARCH_KEYS_SEPARATOR;
        // j counts kept entries, starting at 1 for the new key, so at most nine older keys follow.
        // Example: stored "a~!@#b~!@#" with key "b" becomes "b~!@#a~!@#". Nulled or empty slots
        // are skipped, including the single empty piece an empty stored string splits into.
        for(int i = 0, j = 1; i < keys.length && j < MAX_SEARCH_HISTORY_COUNT; i++) {
        	if(keys[i] != null && !"".equals(keys[i])) {
        		searchKeys += keys[i] + SEARCH_KEYS_SEPARATOR;
        		j++;
        	}
        }

    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString(SEARCH_KEYS, searchKeys);
    	editor.commit();
	}
	
	/**
	 * 读取搜索历史
	 * @return
	 */
    final ArrayList loadSearchHistory() {
    	ArrayList searchHistory = new ArrayList();

        SharedPreferences sp = context.getSharedPreferences(
        		SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        
        String savedSearchKeys = sp.getString(SEARCH_KEYS, "");
        // An empty preference gives an empty list; split drops the trailing empty piece after the
        // last separator, and any other empty pieces are skipped.
        if(!"".equals(savedSearchKeys)) {
        	String[] keys = savedSearchKeys.split(SEARCH_KEYS_SEPARATOR);
            for(int i = 0; i < keys.length; i++) {
            	if(keys[i] != null && !"".equals(keys[i])) {
            		searchHistory.add(keys[i]);
            	}
            }        	
        }
        
    	return searchHistory;
    }
	
	@Override
	public void loadData() {		
	}

	@Override
	public boolean hasData() {
		return false;
	}
	
	@Override
	public void destroy() {
        if(titleView != null) {
            titleView.recycle();
        }
        
        searchLayout = null;
        keywordsContainer = null;
        keywordsView = null;
        searchInput = null;
        searchGoView = null;

		if(suggestionList != null) {
			suggestionList.setAdapter(null);
			suggestionList.setOnItemClickListener(null);
			suggestionList = null;
		}
		
		// With context null, addTitle, initListView and hideKeyboard return early if called later.
		context = null;		
	}
	
	@Override
	public ThemeTitle getThemeTitle() {
		return titleView;
	}
	
	@Override
	public void onRecycle() {
		super.onRecycle();
		// Hides the soft keyboard whenever the view is recycled.
		hideKeyboard();
	}	
	
	/**
	 * Closes the type popup, clears item highlights, reshuffles the hot keywords and reloads the
	 * search history into the hidden suggestion list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resetTypeViews();
		showKeywords();
		initListView();
	}
	
	/**
	 * 显示热词
	 */
	final void showKeywords() {
		// Does nothing until keywordList has been assigned, or after destroy has cleared the
		// views.
		if(keywordsContainer == null || keywordsView == null || keywordList == null) {
			return;	
		}
		
		keywordsContainer.setVisibility(View.VISIBLE);
		if(suggestionList != null) {
			suggestionList.setVisibility(View.GONE);
		}
		
		keywordsView.clearKeywords();
		// Each call reshuffles the list, so resuming shows a new random set of at most eight
		// keywords.
		addKeywords(keywordsView, keywordList);
		keywordsView.animate(2);
	}

	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(keywordsView != null) {
			// The keyword container is rebuilt rather than relaid, re-added as the last child and
			// filled from the same keywordList; addKeywords ignores a null list.
			removeView(keywordsContainer);
			initKeywordsView();
			addKeywords(keywordsView, keywordList);
			keywordsView.animate(2);
		}

	}
	
	// 分类
	@SuppressWarnings("deprecation")
	private void initTypeSpinner() {
		typeView = (TextView) searchLayout
				.findViewById(R.id.typeSpinner);

		// When the reported network type equals "200", the type selector is hidden and no popup or
		// item views are built, so selectedType keeps its current value.
		if ("200".equals(NetworkUtil
				.getNetworkType(getContext()))) {
			typeView.setVisibility(View.GONE);
		} else {
			typeViews = new ArrayList();
			
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setBackgroundResource(R.drawable.gostore_search_spinner_item_bg);
			itemLayout.setPadding(1, 0, 1, 1);
			
			int height = DipUtil.dipToPx(35.0F);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);		
			
			initTypeTouchListener();
			
			int pad = DipUtil.dipToPx(8.0F);
			for(int i = 0; i < typeLabelIds.length; i++) {
				TextView itemView = new TextView(context);
				itemView.setText(typeLabelIds[i]);
				itemView.setTextColor(0xff313131);
				itemView.setTextSize(12);
				itemView.setPadding(DipUtil.dipToPx(5.0F), pad, 0, pad);
				// The tag holds the type value, which equals the index i.
				itemView.setTag(typeValues[i]);
				itemView.setOnTouchListener(itemTouchListener);
				itemView.setBackgroundColor(0xfff5f5f5);
				itemLayout.addView(itemView, itemParams);
				typeViews.add(itemView);
			}
			
			// The selected type's entry is hidden, so the popup is sized for four of the five
			// rows: 4 × 35dp = 140dp tall and 95dp wide, and it is focusable.
			typePopup = new PopupWindow(itemLayout, DipUtil.dipToPx(95.0F), height * (typeValues.length - 1), true);

			typePopup.setAnimationStyle(R.style.SpinnerAnimationFade);
			// A background drawable lets the focusable popup close on outside touches and the back
			// key.
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			
			typeView.setOnClickListener(new SearchInputClickListener(this));

			itemLayout.setOnTouchListener(new SearchInputTouchListener(this));
			
			typePopup.setOnDismissListener(new SearchInputDismissListener(this));
			
			// Sets the initial label and hides the current type's entry; it also calls
			// requestEntrance, the first entrance request of this view.
			updateTypeSelection(selectedType);
		
		}
	}
	
    private void initTypeTouchListener() {
    	itemTouchListener = new SearchTypeTouchListener(this);
	}	
	
    /**
     * Sends a fresh entrance request for selectedType, then hides that type's entry in the popup
     * and shows the others. Both the hidden entry and the label come from the field selectedType,
     * so it must already hold the new type.
     */
    void updateTypeSelection(int position) {
    	requestEntrance();
    	
    	// With no item views the request is still sent; only the popup update is skipped.
    	if(typeViews == null) {
    		return;
    	}
    	
    	int size = typeViews.size();
    	if(size == 0) {
    		return;
    	}
    	
		for(int i = 0; i < size; i++) {
			TextView itemView = (TextView)typeViews.get(i);
			if(i == selectedType) {
				itemView.setVisibility(View.GONE);
			} else {
				itemView.setVisibility(View.VISIBLE);
			}
		}
		
		if(typeView != null) {
        	typeView.setText(typeLabelIds[selectedType]);
        }
	}
    
    private void resetTypeViews() {
    	dismissTypePopup();
    	
    	if(typeViews != null) {
			Iterator it = typeViews.iterator();
			while(it.hasNext()) {
				TextView itemView = (TextView)it.next();
				if(itemView != null) {
					// Restores the default item colour also set in initTypeSpinner, clearing any
					// highlight.
					itemView.setBackgroundColor(0xfff5f5f5);
				}
			}
		}
    }
	
	void showTypeDropDown(View anchor) {
		if(typePopup != null) {
			if(typeView != null) {
				// The trigger uses its gostore_search_type_l background while the popup is open;
				// dismissTypePopup switches it back to gostore_search_type_n.
				typeView.setBackgroundResource(R.drawable.gostore_search_type_l);
			}
			typePopup.showAsDropDown(anchor);
		}
	}
	
	final void dismissTypePopup(){
		// Only a showing popup is dismissed, so calling this from onResume with nothing open
		// changes nothing.
		if(typePopup != null && typePopup.isShowing()) {
			if(typeView != null) {
				typeView.setBackgroundResource(R.drawable.gostore_search_type_n);
			}
			typePopup.dismiss();
		}
	}
}
