/*
 * Entry activity of the store. onCreate registers a package broadcast receiver and sets up the
 * request and store managers. It then builds the views, shows cached entrance data or requests it
 * from the network, routes any appId extra, and publishes itself as sInstance. On each onStart,
 * while the input manager is not ready, handleIntentData reads the intent's data URI. A "detail"
 * host opens ItemDetailActivity; otherwise a TabItemParams is built and handed to
 * stateManager.navigate. The back key and the StoreCallback methods keep sortTabView's visibility
 * in step with the ViewNavigator's current view. onDestroy drops all references and ends with
 * GoStoreManager.exitProcess.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytadex.utils.net.request.HttpRequest;
import com.go.util.PackageUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.views.BaseView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.MainView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortListView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ThemesListDataView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TopicView;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.SortTabView;

import go.launcher.theme.KissMe.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <br>类描述: 应用商品部入口
 * <br>功能详细描述:
 */
public class GoStore extends Activity implements StoreCallback {

	/**
	 * 用于判断是否初始化了从服务器获取数据
	 */
	public static boolean sEntranceRequested = false;
	/**
	 * 商店入口活动
	 */
	public static StoreCallback sInstance;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 网路请求管理
	 */
	private RequestManager netManager;
	/**
	 * 商店状态管理
	 */
	private GoStoreInputManager stateManager = null;
	/**
	 * 程序主界面显示管理
	 */
	ViewNavigator viewManager = null;

	/**
	 * Set true by initViews and cleared by the first handleIntentData, so only the first pass
	 * drops an incoming URI whose host is "main".
	 */
	private boolean firstLaunch = false;
	/**
	 * 包安装及退出广播接收器
	 */
	private BroadcastReceiver packageReceiver = null;
	/**
	 * 分类选项卡
	 */
	SortTabView sortTabView;
	/**
	 * 分类处理类
	 */
	SortsHandler handler = new SortsHandler(this);
	/**
	 * 子分类ID
	 */
	String sortId = null;
	/**
	 * 子分类类型
	 */
	String sortType = null;
	/**
	 * 是否存在子分类类型
	 */
	boolean hasSortType = false;
	/**
	 * 分类ID与选项卡下标对应表
	 */
	HashMap badgeCounts = null;

	/**
	 * 创建商店入口活动，初始化各项参数
	 * @param savedInstanceState 状态信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);

		// Registered before anything else and unregistered in onDestroy, so the receiver lives as
		// long as the activity.
		registerPackageReceiver();
		context = this;
		// init must run before getInstance, and both must run before initViews, because initViews
		// may call requestEntrance, which uses context and netManager.
		RequestManager.init(context);
		netManager = RequestManager.getInstance();
		GoStoreManager.init(getApplicationContext());

		initViews();
		GoStoreManager.stopLoading();
		dispatchAppId();
		// Published last, so sInstance is only visible once views and managers exist; onDestroy
		// sets it back to null.
		sInstance = GoStore.this;
	}

	/**
	 * <br>功能简述:从Intent传入的参数解析出appid
	 * <br>功能详细描述:
	 */
	private void dispatchAppId() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields 0, which is still passed to AppIdRouter.dispatch.
			int appId = intent.getIntExtra("appId", 0);
			AppIdRouter.dispatch(getApplicationContext(), appId);
		}
	}

	/**
	 * 初始化商店显示内容
	 */
	private void initViews() {
		// requestWindowFeature has to precede setContentView; Android throws if a window feature
		// is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main2);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.mainview);
		viewManager = new ViewNavigator(this, contentLayout);
		sortTabView = (SortTabView) findViewById(R.id.tabview);

		// The input manager is bound to this navigator, so navigation it performs changes what
		// viewManager.getCurrentView returns.
		GoStoreInputManager.init(this, viewManager);
		stateManager = GoStoreInputManager.getInstance();

		firstLaunch = true;
		// When offline only the main view is created; the NO_NETWORK broadcast is sent later from
		// onStart.
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestEntrance();
		} else {
			viewManager.getMainView();
		}
	}

	/**
	 * <br>功能简述:从服务器获取信息
	 * <br>功能详细描述:
	 */
	private void requestEntrance() {
		String url = "http://store.example/store/entrance";
		ArrayList pairs = new ArrayList();
		int code = 18;

		HttpRequest request = buildRequest(url, pairs, code, 0);
		// A request that built but found no cached response is sent at once. A cache hit still
		// sends it unless sEntranceRequested is already set. A null request reaches submitRequest,
		// which ignores it.
		if (request != null && !deliverResponse(request, 0)) {
			submitRequest(request);
		} else if (!sEntranceRequested) {
			submitRequest(request);
		}
	}

	/**
	 * <br>功能简述:载入缓存信息
	 * <br>功能详细描述:
	 * @param request http请求
	 * @param prio 保留参数
	 * @return 是否获取到缓存内容
	 */
	private boolean deliverResponse(HttpRequest request, int prio) {
		if (request == null) {
			return false;
		}
		ViewCacheManager cacheMgr = ViewCacheManager.getInstance();
		if (cacheMgr == null) {
			return false;
		}
		// Synchronous cache lookup; a hit is posted to SortsHandler as Message.obj rather than
		// handled here, and true tells requestEntrance the screen already has data.
		Object obj = cacheMgr.loadSync(7, request);
		
		if (obj != null)
		{
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = obj;
				handler.sendMessage(msg);
			}
			return true;
		}
		return false;
	}

	/**
	 * <br>功能简述:创建http请求
	 * <br>功能详细描述:
	 * @param url 请求地址
	 * @param pairs 请求参数
	 * @param code 请求代码
	 * @param requestType 请求类型
	 * @return http请求
	 */
	private HttpRequest buildRequest(String url, ArrayList pairs, int code, int requestType) {
		HttpRequest request = null;
		try {
			// If building the body or the request throws one of the caught exceptions, null is
			// returned; requestEntrance and submitRequest both check for null.
			byte[] postbody = RequestBuilder.build(context, pairs, code);
			request = new HttpRequest(url, postbody, new StoreRequestCallback(this));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * <br>功能简述:提交请求
	 * <br>功能详细描述:
	 * @param request http请求
	 */
	private void submitRequest(HttpRequest request) {
		if (request != null && netManager != null) {
			netManager.addRequest(request);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes the next onStart's handleIntentData read the new URI and
		// extras.
		setIntent(intent);
	}

	/**
	 * 启动商店入口活动
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Intent data is applied only while stateManager is missing or not ready.
		if (stateManager == null || !stateManager.isReady()) {
			handleIntentData();
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Intent noNetIntent = new Intent("com.evrotia.ggheart.apps.gowidget.gostore.mainview.NO_NETWORK");
				sendBroadcast(noNetIntent);
			}
		}
	}

	/**
	 * <br>功能简述:注册包广播接收器
	 * <br>功能详细描述:
	 */
	private void registerPackageReceiver() {
		packageReceiver = new StoreReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH");
		// Because the filter declares a data scheme, Android only matches intents whose data URI
		// uses the "package" scheme, including the finish action.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	/**
	 * <br>功能简述:设置主界面中对应参数
	 * <br>功能详细描述:
	 */
	private void handleIntentData() {
		Intent intent = getIntent();
		Uri uri = null;
		if (intent != null) {
			uri = intent.getData();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				sortType = bundle.getString("sort");
			}
			// True only for a non-empty "sort" extra; a null or empty string leaves it false.
			hasSortType = (sortType != null && !sortType.equals(""));

			// On first launch a "main" URI is dropped, so control falls to the default branch
			// below that opens the main page.
			if (firstLaunch && uri != null && "main".equals(uri.getHost())) {
				uri = null;
			}
		}

		firstLaunch = false;

		TabItemParams enterParam = null;

		if (uri != null && uri.getHost() != null && "detail".equals(uri.getHost())) {
			Intent sendIntent = new Intent();
			sendIntent.setClass(this, ItemDetailActivity.class);
			sendIntent.putExtra("entry_id", intent.getIntExtra("entry_id", 0));
			String paramString = uri.getLastPathSegment();
			String path = uri.getPath();
			if (path != null && paramString != null) {
				if (path.startsWith("/url")) {
					String query = uri.getEncodedQuery();
					// For path "/url/abc" and query "5", subSequence(5, 8) drops "/url/" and gives
					// "abc?5". The query must parse as an integer for Integer.valueOf.
					paramString = (String) path.subSequence(5, path.length()) + "?" + query;
					sendIntent.putExtra("downloading_app_id", Integer.valueOf(query));
					sendIntent.putExtra("url", paramString);
				} else if (path.startsWith("/id")) {
					// The last path segment is both the id string and, parsed as an integer, the
					// downloading app id.
					sendIntent.putExtra("id", paramString);
					sendIntent.putExtra("downloading_app_id", Integer.valueOf(paramString));
				} else if (path.startsWith("/pkgname")) {
					sendIntent.putExtra("pkgname", paramString);
					sendIntent.putExtra("downloading_app_pkg_name", paramString);
				}
			}

			startActivity(sendIntent);
			// The intent is reset to a plain MAIN action so a later onStart does not open the same
			// detail screen again.
			setIntent(new Intent(Intent.ACTION_MAIN));
		} else {
			enterParam = new TabItemParams();
			if (uri != null && uri.getHost() != null) {
				String host = uri.getHost();
				if ("search".equals(host)) {
					sortTabView.setVisibility(android.view.View.GONE);
					enterParam.title = getString(R.string.themestore_search_input);
					enterParam.type = 3;
				} else if ("search_result".equals(host)) {
					sortTabView.setVisibility(android.view.View.GONE);
					enterParam.title = getString(R.string.themestore_search_result);
					enterParam.type = 4;
					enterParam.sortKey = "http://store.example/store/entrance";
					String tag = uri.getPath();
					// The path minus its leading slash becomes the tag, e.g. "/abc" gives "abc"; a
					// missing path gives "".
					enterParam.tag = (tag == null ? "" : tag.substring(1, tag.length()));
				} else if ("sort".equals(host)) {
					String uriString = uri.toString();
					int begIndex = uriString.indexOf("/", uriString.indexOf(host)) + 1;
					int endIndex = uriString.indexOf("/", begIndex);
					enterParam.title = uriString.substring(begIndex, endIndex);
					begIndex = endIndex + 1;
					endIndex = uriString.indexOf("/", begIndex);
					sortId = uriString.substring(begIndex, endIndex);
					begIndex = endIndex + 1;
					endIndex = uriString.indexOf("/", begIndex);
					enterParam.type = Byte.valueOf(uriString.substring(begIndex, endIndex));
					enterParam.sortKey = uriString.substring(endIndex + 1);
					if (enterParam.sortKey != null && enterParam.sortKey.startsWith("outx://")) {
						PackageUtils.gotoBrowser(this, enterParam.sortKey.replace("outx://", "http://"));
						setIntent(null);
						enterParam = null;
					}
				} else if ("apps_manager".equals(host)) {
					enterParam.title = getString(R.string.softmanager_titile);
					enterParam.type = 6;
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						Object obj = bundle
								.getSerializable("com_golauncher_appfunc_app_update_key");
						enterParam.tag = obj;
					}
				}
			} else {
				// With no usable URI the main page is opened. The intent is replaced with host
				// "null", which matches none of the hosts above, so later passes skip this default
				// branch.
				enterParam.type = 0;
				enterParam.sortKey = "main";
				uri = Uri.parse("gostorewidget://null");
				setIntent(new Intent(Intent.ACTION_MAIN, uri));
			}

			if (stateManager != null && enterParam != null) {
				stateManager.navigate(enterParam);
			}
		}
	}

	/**
	 * 界面恢复活动
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle call to whichever view the navigator currently shows.
		BaseView view = viewManager.getCurrentView();
		if (view != null) {
			view.onResume();
		}
	}

	/**
	 * 销毁商店主界面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup runs after super.onDestroy; the receiver is unregistered only if still held, and
		// the process exit via GoStoreManager comes last.
		AppIdRouter.clear(this);
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		if (stateManager != null) {
			stateManager = null;
		}
		if (viewManager != null) {
			viewManager.destroy();
		}
		if (sortTabView != null) {
			sortTabView.release();
			sortTabView = null;
		}
		if (sInstance != null) {
			sInstance = null;
		}
		if (netManager != null) {
			netManager = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (context != null) {
			context = null;
		}

		GoStoreInputManager.release();
		GoStoreManager.exitProcess();
	}

	/**
	 * 功能简述:捕捉键盘弹起事件
	 * 功能详细描述:
	 * @param keyCode 键盘事件代码
	 * @param event 键盘事件
	 * @return 是否已消耗键盘时间
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Key-up is offered to stateManager's consumeKeyDown first; only unconsumed keys reach the
		// default Activity handling.
		if (stateManager != null && stateManager.consumeKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 功能简述:捕捉键盘按下事件
	 * 功能详细描述:
	 * @param keyCode 键盘事件代码
	 * @param event 键盘事件
	 * @return 是否已消耗键盘时间
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!sEntranceRequested) {
				requestEntrance();
			}
			BaseView view = viewManager.getCurrentView();
			if (sortTabView != null) {
				// On row 2 of the tab while MainView is showing, back only resets the tab with
				// resetToMain(false) and pops no view.
				if (sortTabView.getCurrentRow() == 2 && view instanceof MainView) {
					sortTabView.resetToMain(false);
				} else {
					// If stateManager handles back, the tab is shown again for the newly current
					// view: MainView also resets the tab to main, and the three list or topic
					// views just become visible. Otherwise default handling runs.
					if (stateManager != null && stateManager.dispatchKeyEvent(keyCode, event)) {
						BaseView pushView = viewManager.getCurrentView();
						if (pushView instanceof MainView) {
							sortTabView.setVisibility(View.VISIBLE);
							sortTabView.resetToMain(true);
						} else if (pushView instanceof ThemesListDataView
								|| pushView instanceof TopicView
								|| pushView instanceof SortListView) {
							sortTabView.setVisibility(View.VISIBLE);
						}
					} else {
						retValue = super.onKeyDown(keyCode, event);
					}
				}
			} else {
				// Without a tab view, back is reported as not consumed and the default handler is
				// skipped.
				retValue = false;
			}
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	/**
	 * 功能简述:配置变化监听
	 * 功能详细描述:
	 * @param newConfig 新的配置信息
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig != null) {
			// Only landscape and portrait update the static StoreConfig flags; other orientation
			// values leave them unchanged.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				StoreConfig.isLandscape = true;
				StoreConfig.orientationChanged = true;

			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				StoreConfig.isLandscape = false;
				StoreConfig.orientationChanged = true;
			}
		}
	}

	/**
	 * 功能简述:调用活动
	 * 功能详细描述:
	 * @param intent 目的领域
	 * @param code 请求代码
	 */
	@Override
	public void startActivityForResult(Intent intent, int code) {

		// A missing target activity produces a short toast instead of an uncaught
		// ActivityNotFoundException.
		try {
			super.startActivityForResult(intent, code);
			String action = intent.getAction();
			if (action != null && action.equals(Intent.ACTION_VIEW)) {
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activitynofound, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能简述:获取自定义资源文件
	 * 功能详细描述:
	 * @return 资源文件
	 */
	@Override
	public Resources getResources() {
		// Resources come from ComponentManager when it supplies them; otherwise the activity's own
		// are used. Every getResources and getString call here goes through this.
		ComponentManager compauiAppLoader = ComponentManager.getInstance(getApplicationContext());
		if (compauiAppLoader != null) {
			Resources mine = compauiAppLoader.getResources();
			if (mine != null) {
				return mine;
			}
		}
		return super.getResources();
	}

	/**
	 * 功能简述:切换分类选项卡的显示
	 * 功能详细描述:
	 * @param clicked 是否显示分类选项卡
	 */
	@Override
	public void onResult(boolean clicked) {
		// true shows the tab only over MainView or ThemesListDataView; false hides it whatever the
		// current view is.
		if (clicked) {
			BaseView view = viewManager.getCurrentView();
			if (view instanceof MainView || view instanceof ThemesListDataView) {
				this.sortTabView.setVisibility(View.VISIBLE);
			}
		} else {
			this.sortTabView.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能简述:页面生效通知
	 * 功能详细描述:
	 */
	@Override
	public void onFinish() {
		// The entrance request is retried here until sEntranceRequested is set, then the tab is
		// restored for the current view as the back key does.
		if (!sEntranceRequested) {
			requestEntrance();
		}
		BaseView view = viewManager.getCurrentView();
		if (view instanceof MainView) {
			if (this.sortTabView != null) {
				this.sortTabView.setVisibility(View.VISIBLE);
				this.sortTabView.resetToMain(true);
			}
		} else if (view instanceof ThemesListDataView || view instanceof TopicView
				|| view instanceof SortListView) {
			this.sortTabView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 功能简述:按分类ID选中对应的选项卡
	 * 功能详细描述:
	 * @param progress 分类ID
	 */
	@Override
	public void onProgress(int progress) {
		try {
			int index = 0;
			if (sortTabView != null && badgeCounts != null) {
				// badgeCounts maps a sort ID string to a tab index. For an unmapped ID tab 0 is
				// selected; with no map or no tab view nothing changes. Any exception, e.g. a
				// non-Integer value, is swallowed.
				Object position = badgeCounts.get(String.valueOf(progress));
				if (position != null) {
					index = ((Integer) position).intValue();
				}
				sortTabView.selectTab(index);
			}
		} catch (Exception e) {
		}
	}
}
