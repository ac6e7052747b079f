/*
 * Help screen that shows three web pages in a horizontal pager under a tab bar, with buttons for
 * feedback and a list of operation tips. onCreate fills the locale-to-page-name map before
 * loadAllPages runs, because each page URL is built from getPageName, which reads that map. A
 * loading dialog is shown before the pages start loading, and the web view clients and dialog
 * listeners each receive this activity. Scroll callbacks from the pager keep the tab bar's index
 * and selector in step with the visible page. Choosing a tip sets a guide flag in the "tutorial"
 * preferences, sends the launcher a message, starts the launcher and finishes this activity.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 获取在线帮助
 */
public class QaTutorialActivity extends Activity
		implements
			View.OnClickListener,
			PopupWindow.OnDismissListener,
			ScrollHost {
	private Context context;
	private LinearLayout rootLayout = null;
	private ImageView feedbackButton;
	private WebView firstPageView;
	private WebViewClient firstPageClient;
	private WebView secondPageView;
	private WebViewClient secondPageClient;
	/**
	 * Page-name arrays matched by index to the entries of help_support_languages; the third and
	 * fourth entries share one array, and the list is used only when both lengths agree.
	 */
	private final int[] pageNameArrayIds = new int[]{R.array.help_pages_names_cn_ch,
			R.array.help_pages_names_en_us, R.array.help_pages_names_cn_hk,
			R.array.help_pages_names_cn_hk};
	private String[] supportedLanguages;
	private TitlePagerActionBar tabBar = null;
	/**
	 * Maps a "language-country" key to its page-name array; it is a raw map, so getPageName casts
	 * values to String[], and onDestroy clears and nulls it.
	 */
	private HashMap pageNamesByLanguage;
	private ScrollerViewGroup pager = null;
	private ImageView operationTipsButton;
	private int initialTab;
	Handler handler = new QaTutorialHandler(this);

	/**
	 * Id passed to showDialog in onCreate and matched in onCreateDialog.
	 */
	static int loadingDialogId = 1;
	ProgressDialog loadingDialog;

	static int defaultTab = 1;
	WebView thirdPageView;

	WebViewClient thirdPageClient;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.qahelptutorial);
		context = this;
		// The "tab" extra picks the page the pager first scrolls to; it is 0 when absent.
		initialTab = getIntent().getIntExtra("tab", 0);

		// Re-applied in onConfigurationChanged whenever a configuration change reaches this
		// activity.
		DipUtil.ActivityUtils.applyDisplaySettings(this);

		// Must come before loadAllPages, since page names are read from the map this fills.
		initLanguages();
		initViews();

		// Its cancel, dismiss and key listeners are attached in onCreateDialog.
		showDialog(loadingDialogId);

		loadAllPages();
	}

	/**
	 * Builds the layout top to bottom, adding the tab bar first and then the pager to rootLayout.
	 * Titles are set right after inflation, so they exist before setPager links the bar to the
	 * pager. The pager is filled with web views before it is added and scrolled to initialTab.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.linearlayout);

		feedbackButton = (ImageView) findViewById(R.id.helpfeedback);
		feedbackButton.setOnClickListener(this);

		operationTipsButton = (ImageView) findViewById(R.id.operationtips);
		operationTipsButton.setOnClickListener(this);

		// Inflated with no parent so that it can be added to rootLayout below.
		tabBar = (TitlePagerActionBar) LayoutInflater.from(context).inflate(
				R.layout.recomm_apps_management_tab, null);
		initTabTitles();

		tabBar.setFollowTheme(true);
		rootLayout.addView(tabBar);
		// This activity is the pager's ScrollHost, so the scroll callbacks below drive the tab
		// bar.
		pager = new ScrollerViewGroup(context, this);
		initWebViews();

		rootLayout.addView(pager);
		pager.smoothScrollTo(initialTab);

		tabBar.setPager(pager);
	}

	/**
	 * Creates three web views with JavaScript on and default caching, each with its own
	 * QaTutorialWebViewClient. The order first, second, third is the page index used by
	 * loadAllPages and getPageName, and it lines up with the three tab titles.
	 */
	private void initWebViews() {
		firstPageView = new WebView(context);
		WebSettings settings1 = firstPageView.getSettings();
		settings1.setJavaScriptEnabled(true);
		settings1.setCacheMode(WebSettings.LOAD_DEFAULT);
		firstPageClient = new QaTutorialWebViewClient(this);
		firstPageView.setWebViewClient(firstPageClient);
		secondPageView = new WebView(context);
		WebSettings settings2 = secondPageView.getSettings();
		settings2.setJavaScriptEnabled(true);
		settings2.setCacheMode(WebSettings.LOAD_DEFAULT);
		secondPageClient = new QaTutorialWebViewClient(this);
		secondPageView.setWebViewClient(secondPageClient);
		thirdPageView = new WebView(context);
		WebSettings settings3 = thirdPageView.getSettings();
		settings3.setJavaScriptEnabled(true);
		settings3.setCacheMode(WebSettings.LOAD_DEFAULT);
		thirdPageClient = new QaTutorialWebViewClient(this);
		thirdPageView.setWebViewClient(thirdPageClient);
		pager.addView(firstPageView);
		pager.addView(secondPageView);

		pager.addView(thirdPageView);
		// The screen count is taken from the children, which here gives 3.
		pager.setScreenCount(pager.getChildCount());

	}

	/**
	 * Page i is the base help URL plus the page name for index i under the current locale; the
	 * cast expects every pager child to be a WebView.
	 */
	private void loadAllPages() {
		int count = pager.getChildCount();
		for (int i = 0; i < count; i++) {
			WebView view = (WebView) pager.getChildAt(i);
			String url = "http://help.example/soft/3GHeart/golauncher/QAHtml/";
			url += getPageName(i);
			loadPage(view, url);
		}
	}

	/**
	 * Exceptions from loadUrl are printed and swallowed, so a failing page does not stop the loop
	 * over the others.
	 */
	private void loadPage(WebView view, String url) {
		try {
			view.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == loadingDialogId) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.setting_help_loading));
			// Cancelable, so the user can close it while the pages are still loading.
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new QaTutorialCancelListener(this));
			loadingDialog.setOnDismissListener(new QaTutorialDismissListener(this));
			loadingDialog.setOnKeyListener(new QaTutorialKeyListener(this));
		}
		return loadingDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pager != null) {
			pager.release();
		}
		pageNamesByLanguage.clear();
		pageNamesByLanguage = null;
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onClick(View v) {
		// The two buttons are told apart by reference.
		if (v == feedbackButton) {
			CellUtils.openFeedback(context);
		} else if (v == operationTipsButton) {
			showOperationTips(this);
		}
	}

	/**
	 * Builds the map key from the default locale; for example, language "en" and country "US" give
	 * "en-US", and a locale with no country gives "en-", which only matches an entry written that
	 * way.
	 */
	private String getLocaleKey() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	/**
	 * Takes entry i of the locale's page-name array. If the locale is not in the map or that entry
	 * is null, entry i of help_pages_names_en_us is used; for example, an unknown locale with i =
	 * 2 yields the third English name. i must be within the array's bounds.
	 */
	private String getPageName(int i) {
		String key = getLocaleKey();
		String[] pageNames = (String[]) pageNamesByLanguage.get(key);
		String pageName = null;
		if (pageNames != null) {
			pageName = pageNames[i];
		}
		if (pageName == null) {
			pageName = getResources().getStringArray(R.array.help_pages_names_en_us)[i];
		}
		return pageName;
	}

	/**
	 * Pairs help_support_languages[i] with the array at pageNameArrayIds[i]. If the counts differ,
	 * the mismatch is logged and the map stays empty, so every page falls back to the English
	 * names.
	 */
	private void initLanguages() {
		supportedLanguages = getResources().getStringArray(R.array.help_support_languages);

		pageNamesByLanguage = new HashMap();

		if (pageNameArrayIds.length != supportedLanguages.length) {
			Log.e("QaTutorialActivity", "mPageNames.length != mLanguages.length");
		} else {
			for (int i = 0; i < pageNameArrayIds.length; i++) {
				pageNamesByLanguage.put(supportedLanguages[i], getResources().getStringArray(
						pageNameArrayIds[i]));
			}
		}
	}

	/**
	 * Uses the ComponentManager's resources when both the manager and its resources are non-null,
	 * and the activity's own resources otherwise; the explicit getResources lookups in this class
	 * go through here.
	 */
	@Override
	public Resources getResources() {
		ComponentManager componentManager = ComponentManager.getInstance();
		if (componentManager != null) {
			Resources resources = componentManager.getResources();
			if (resources != null) {
				return resources;
			}
		}
		return super.getResources();
	}

	/**
	 * Item texts and the title come from the passed context, which onClick supplies as this
	 * activity, while the dialog builder always uses this activity.
	 */
	public void showOperationTips(final Context activity) {
		CharSequence[] itemTexts = activity.getResources().getTextArray(
				R.array.qatutorial_list_items);

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(activity.getResources().getString(R.string.setting_help_operation_tips));
		adb.setItems(itemTexts, new QaTutorialClickListener(this));
		AlertDialog ad = adb.create();
		ad.show();
	}

	/**
	 * Indices 0 to 4 each request one guide: the matching flag is set in the private "tutorial"
	 * preferences where one applies, and the index's message number is sent to the launcher. Any
	 * other index sends nothing. In every case the launcher is then started and this activity
	 * finishes.
	 */
	public void onTutorialSelected(int i) {
		SharedPreferences prefs = getSharedPreferences("tutorial", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		switch (i) {
			case 0 :
				boolean showSenseTutorial = prefs.getBoolean("sensetutorial", true);
				// The flag defaults to true, so a write happens only after it has been turned off.
				if (!showSenseTutorial) {

					prefsEditor.putBoolean("sensetutorial", true);
					prefsEditor.commit();
				}
				GoLauncher.sendMessage(1);
				break;
			case 1 :
				// A static statistics flag is set as well as the preference.
				StatisticsFlags.appFuncDragGuideRequested = true;
				prefsEditor.putBoolean("show_appfunc_drag_guide", true);
				prefsEditor.commit();
				GoLauncher.sendMessage(6);
				break;
			case 2 :
				prefsEditor.putBoolean("should_show_screenfolder_guide", true);

				// Here the message is sent before the commit, while cases 1 and 3 commit first.
				GoLauncher.sendMessage(10);
				prefsEditor.commit();
				break;
			case 3 :
				prefsEditor.putBoolean("show_screen_menu_open_guide", true);
				prefsEditor.commit();
				GoLauncher.sendMessage(8);
				break;
			case 4 :
				GoLauncher.sendMessage(11);
				break;
		}
		Intent launcher = new Intent(this, GoLauncher.class);
		startActivity(launcher);
		finish();
	}

	@Override
	public PageScroller getScroller() {
		return null;
	}

	@Override
	public void setScroller(PageScroller scroller) {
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
	public void onPageScrolled(int absolutePixelOffset, int relativePixelOffset) {
		if (pager.getCurrentScreen() != tabBar.getCurrentIndex()) {
			tabBar.setCurrentIndexQuietly(pager.getCurrentScreen());
		}
		int offset = absolutePixelOffset - GoLauncher.getScreenWidth()
				* pager.getCurrentScreen();
		int viewWidth = GoLauncher.getScreenWidth();
		int currentIt = absolutePixelOffset / viewWidth;
		int currentOffset = offset % viewWidth;
		float progress = offset * 1.0f / viewWidth;
		progress = Math.abs(progress);
		if (absolutePixelOffset < 0 && pager.getCurrentScreen() <= 0) {
			tabBar.onPageScrolled(-1, progress, currentOffset);
		} else {
			tabBar.onPageScrolled(currentIt, progress, currentOffset);
		}
	}

	@Override
	public void onPageScrollChanged(int absolutePixelOffset, int relativePixelOffset) {
	}

	@Override
	public void onPageSelected(int screen) {
		pager.getChildAt(screen).setVisibility(View.VISIBLE);
		tabBar.setScrollState(0);
		tabBar.setCurrentIndex(screen);
	}

	@Override
	public void invalidate() {
	}

	@Override
	public void scrollBy(int x, int y) {
	}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	/**
	 * The three titles must stay in the same order as the three web views added in initWebViews.
	 */
	private void initTabTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.setting_help_tab_title_desk));
		titles.add(getString(R.string.setting_help_tab_title_widget));
		titles.add(getString(R.string.setting_help_tab_title_golock));
		tabBar.setTitles(titles);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DipUtil.ActivityUtils.applyDisplaySettings(this);
	}
}
