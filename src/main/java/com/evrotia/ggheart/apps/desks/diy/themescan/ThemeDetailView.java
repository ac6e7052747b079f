/*
 * Shows one theme's preview pages in a paged view with a page indicator, a title bar and a popup
 * menu, and turns taps into theme actions such as apply, share, reset, delete and info.
 * setThemeInfo must run after inflation, because it does nothing while mDetailScan is null. It
 * fills the pager, asks ThemeStateUpdater whether changes are pending, loads the menu labels and
 * wires the buttons and the menu. The flag mInfoMode switches between the preview pages and a
 * single text page, and the menu is rebuilt on each switch so that its last entry offers the other
 * mode. The pager and indicator are kept in step through the page, position and progress
 * callbacks.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.PackageUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.InfoScreenIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.PageSelectListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailView extends RelativeLayout implements View.OnClickListener, 
	View.OnKeyListener, AdapterView.OnItemClickListener, 
	PopupWindow.OnDismissListener, Disposable, PageSelectListener, ProgressListener {
	
	/**
	 * Treated as an Activity: goBack and uninstallPackage cast it to one.
	 */
	Context mContext;
	private ThemeDetailScan mDetailScan;
	private InfoScreenIndicator mInfoScreenIndicator;
	ThemeInfoBean mThemeInfo = null;
	
	private View mBackButton = null;
	private View mShareButton = null;
	private View mMenuButton = null;
	private View mApplyButton = null;
	private View mExtraButton = null;
	private View mDeleteButton = null;
	private PopupWindow mMenuPopup = null;
	
	private String mShareTitle = null;
	private String mShareContent = null;
	private Uri mShareImageUri = null;
	private String mShareImageDir = null;
	private int mCurrentIndex = 0;
	
	private RelativeLayout mTitleBar;
	
	/**
	 * Uptime in milliseconds of the last throttled tap. The share and apply buttons both use it,
	 * so a tap on one also blocks the other for a second.
	 */
	private float mLastClickTime;
	/**
	 * Set from mStateUpdater.needsUpdate() and cleared by resetTheme. It adds the reset entry to
	 * the menu and makes the pager editable.
	 */
	private boolean mNeedUpdate;
	/**
	 * True while the pager shows the single text page from showInfo instead of the previews.
	 */
	private boolean mInfoMode;
	private ListView mMenuList;
	
	private LayoutInflater mInflater;
	/**
	 * The four labels are both menu text and the tags that onItemClick compares against.
	 * loadLabels must fill them before a menu is built or clicked.
	 */
	private String mResetLabel;
	private String mDeleteLabel;
	private String mInfoLabel;
	private String mPreviewLabel;
	private ThemeStateUpdater mStateUpdater;
	private Resources mResources;
	private AlertDialog alertDialog;
    static String sendToGolockAction = "com.sytadex.go.launcherex_action_send_to_golock";
    static String newThemeType = "newtheme";
    /**
     * Filled by loadNewThemeNames each time just before the new-theme dialog opens.
     */
    String newThemeLauncherName;
    String newThemeWidgetName;
    String newThemeLockName;
	
	/**
	 * The menu ListView is created once here and reused by every popup. setupMenu only swaps its
	 * adapter and styling.
	 */
	public ThemeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		mResources = getResources();
		mMenuList = new ListView(context);
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Both views are looked up inside the theme_detail child. If either id is missing,
		// findViewById returns null and the chained call throws.
		mDetailScan = (ThemeDetailScan)findViewById(R.id.theme_detail).findViewById(R.id.theme_detail_image);
		mDetailScan.setScreenListener((PageSelectListener) this);
		mDetailScan.setScreenListener(this);
		
		mInfoScreenIndicator = (InfoScreenIndicator) findViewById(R.id.theme_detail).findViewById(R.id.indicator);
		mInfoScreenIndicator.updateItemDrawables();
		mInfoScreenIndicator.setPageListener(this);
	}

	private void setupMenu() {
		// A new adapter is built on each call, so the entries follow the current mNeedUpdate,
		// theme and mode.
		ThemeMenuAdapter adapter = new ThemeMenuAdapter(this, buildMenuItems());
		mMenuList.setAdapter(adapter);
		// A cache colour hint of 0 keeps the list's own background drawable visible while it
		// scrolls.
		mMenuList.setCacheColorHint(0);
		mMenuList.setOnItemClickListener(this);
		mMenuList.setDrawingCacheEnabled(true);
		mMenuList.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.theme_detail_menu_bg));
		mMenuList.setDivider(mContext.getResources().getDrawable(R.drawable.allfunc_allapp_menu_line));
	}
	
	/**
	 * Example: a theme with pending changes that is neither a system theme nor the applied one,
	 * shown in preview mode, yields [reset, delete, info]. The applied theme in info mode with no
	 * pending changes yields only [preview].
	 */
	private String[] buildMenuItems() {
		ArrayList<String> menuItems = new ArrayList<String>();
		if (mNeedUpdate) {
			menuItems.add(mResetLabel);
		}
		if (!isSystemOrCurrentTheme()) {
			menuItems.add(mDeleteLabel);
		}
		if (mInfoMode) {
			menuItems.add(mPreviewLabel);
		} else {
			menuItems.add(mInfoLabel);
		}
		return menuItems.toArray(new String[0]);
	}

	/**
	 * Needs mThemeInfo to be set. A system theme or the theme now in use gets no delete entry.
	 */
	private boolean isSystemOrCurrentTheme() {
		return ThemeManager.isSystemTheme(mThemeInfo.getPackageName())
				|| ThemeManager.getInstance(mContext).getCurrentThemePackage().equals(mThemeInfo.getPackageName());
	}
	
	/**
	 * Runs from setThemeInfo and again on every configuration change, looking up the views and
	 * assigning listeners afresh. Any exception, such as a missing view, is swallowed, so buttons
	 * after the failing lookup keep whatever value they had before.
	 */
	private void setupTitleButtons() {
		try {
			mTitleBar = (RelativeLayout)findViewById(R.id.detail_title);
			mBackButton = mTitleBar.findViewById(R.id.back);
			mBackButton.setOnClickListener(this);
			mShareButton= mTitleBar.findViewById(R.id.theme_detail_share_btn);
			mShareButton.setOnClickListener(this);
			mMenuButton = mTitleBar.findViewById(R.id.theme_detail_menu_btn);
			mMenuButton.setOnClickListener(this);
			// the apply button sits either in the bottom bar or in the title bar
			if (ThemeDetailConfig.showBottomButtons) {
				// With bottom buttons on, the title-bar apply button is hidden and the bottom
				// bar's apply button is used. Otherwise the bottom bar is hidden.
				mTitleBar.findViewById(R.id.theme_detail_apply_btn).setVisibility(View.GONE);
				findViewById(R.id.detail_buttons).setVisibility(View.VISIBLE);
				mApplyButton = findViewById(R.id.detail_buttons).findViewById(R.id.theme_apply);
				mApplyButton.setOnClickListener(this);
			} else {
				findViewById(R.id.detail_buttons).setVisibility(View.GONE);
				mApplyButton = mTitleBar.findViewById(R.id.theme_detail_apply_btn);
				mApplyButton.setVisibility(View.VISIBLE);
				mApplyButton.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onPageSelected(int whichScreen) {
		// Negative indices are ignored, and nothing is forwarded once dispose has cleared the
		// pager.
		if (mDetailScan != null) {
			if (whichScreen >= 0) {
				mInfoScreenIndicator.onPageSelected(whichScreen);
			}
			
		}
	}
	
	@Override
	public void onPositionChanged(int position) {
		if (mDetailScan != null) {
			// Only moves backwards. With selected index 3, position 1 scrolls to page 1, while
			// position 4 or -1 is ignored.
			if (position < mDetailScan.getSelectedIndex() && position >= 0) {
				mDetailScan.scrollToPage(position, false, -1);
			}
			
		}
	}

	@Override
	public void onProgressChanged(float progress) {
		if (mDetailScan == null)
			return;
		// Only values from 0 to 100 inclusive reach the scroller. For example, 120 or -5 is
		// dropped.
		if (0.f <= progress && progress <= 100.f) {
			mDetailScan.getScroller().setProgress(progress);
		}
	}
	
	@Override
	public void dispose() {
		if (mDetailScan != null) {
			mDetailScan.dispose();
			mDetailScan = null;
		}
		mThemeInfo = null;
		
		if (mMenuPopup != null) {
			mMenuPopup.dismiss();
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		
		if (view == mBackButton) {
			goBack();
		} else if (view == mShareButton) {
			if (isClickAllowed(view)) {
				share();
			}
		} else if (view == mMenuButton) {
			if (isMenuShowing()) {
				dismissMenu();
			} else {
				showMenuPopup(view);
			}
		} else if (view == mDeleteButton) {
			downloadTheme(mThemeInfo);
		} else if (view == mApplyButton) {
			if (isClickAllowed(view)) {
				String themeType = mThemeInfo.getThemeType();
				// Themes of this type are started through their own package's launch intent. If
				// the package has no launch intent, nothing happens.
				if (themeType != null && themeType.equals("Getjar")) {
					Intent getjarIntent = new Intent();
					getjarIntent = mContext.getPackageManager().getLaunchIntentForPackage(mThemeInfo.getPackageName());
					if (getjarIntent != null) {
						mContext.startActivity(getjarIntent);
					}
				} else {
					applyTheme(mThemeInfo.getPackageName());
				}
				
			}
		}
	}
	
	/**
	 * In info mode, back returns to the previews in the same steps as the preview menu item.
	 * Otherwise it finishes the hosting Activity.
	 */
	public void goBack() {
		if (mInfoMode) {
			mInfoMode = false;
			mDetailScan.setAltLayout(mInfoMode);
			setupMenu();
			mDetailScan.removeAllViews();
			mDetailScan.setData(mThemeInfo);
			mInfoScreenIndicator.setVisibility(View.VISIBLE);
			// The indicator is re-synced only after setData has refilled the pager, so it reads
			// the new page state.
			mInfoScreenIndicator.onPageScrolled(mDetailScan.getSelectedIndex());
			mInfoScreenIndicator.onPageSelected(mDetailScan.getCurrentPage());
		} else {
			((Activity) mContext).finish();
		}
	}
	
	private void showMenuPopup(View v) {
		// A new PopupWindow is made on each open around the shared mMenuList, sized by the
		// theme_detail_menu_width dimension.
		int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_detail_menu_width);
		mMenuPopup = new PopupWindow(mMenuList,
				popupWidth,
				LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the popup close on outside touches and the back key on older
		// Android releases.
		mMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		mMenuPopup.setFocusable(true);
		mMenuPopup.setOutsideTouchable(true);
		mMenuPopup.showAsDropDown(v, 0, 0);
		mMenuPopup.update();
	}
	
	// ignores clicks that follow the previous one within a second
	private boolean isClickAllowed(View view) {
		// The time is recorded even when the tap is refused, so repeated fast taps keep extending
		// the block. Example: last tap at 5000 and this one at 5600 gives 600, which is not over
		// 1000, so the tap is refused and 5600 becomes the new mark.
		float last = mLastClickTime;
		mLastClickTime = SystemClock.uptimeMillis();
		return (mLastClickTime - last > 1000);
	}
	
	/**
	 * A null argument is ignored. Before inflation only the bean is stored, and none of the setup
	 * below runs.
	 */
	public void setThemeInfo(ThemeInfoBean info) {
		if (info == null) {
			return;
		}
	
		mThemeInfo = info;
		if (mDetailScan != null) {
			mDetailScan.removeAllViews();
			mInfoScreenIndicator.removeAllViews();
			if (mInfoScreenIndicator.getVisibility() != View.VISIBLE) {
				mInfoScreenIndicator.setVisibility(View.VISIBLE);
			}
			// Each theme gets its own updater, which resetTheme later uses to apply the pending
			// changes.
			mStateUpdater = new ThemeStateUpdater(getContext(), mThemeInfo.getPackageName());
			mNeedUpdate = mStateUpdater.needsUpdate();
			mDetailScan.setEditable(mNeedUpdate);
			mDetailScan.setData(info);
			mInfoScreenIndicator.onPageScrolled(mDetailScan.getSelectedIndex());
			mInfoScreenIndicator.onPageSelected(mDetailScan.getCurrentPage());
			// Loading a theme always starts in preview mode, whatever mode the view was in before.
			mInfoMode = false;
			((TextView)findViewById(R.id.detail_title).findViewById(R.id.detail_text)).setText(info.getThemeName());
			loadLabels();
			setupTitleButtons();
			setupMenu();
		}
		
	}
	
	/**
	 * Skipped in info mode so the text page the user is reading is not replaced by previews.
	 */
	public void updateThemeInfo(ThemeInfoBean info) {
		if (!mInfoMode) {
			setThemeInfo(info);
		}
	}
	
	private void loadLabels() {
		mResetLabel = mResources.getString(R.string.theme_detail_menu_reset);
		mDeleteLabel = mResources.getString(R.string.theme_detail_menu_del);
		mInfoLabel = mResources.getString(R.string.theme_detail_menu_info);
		mPreviewLabel = mResources.getString(R.string.theme_detail_menu_preview);
	}
	
	/**
	 * Swaps the previews for one inflated text view, hides the indicator and resets the scroll
	 * before adding the view.
	 */
	private void showInfo() {
		mInfoMode = true;
		mDetailScan.setAltLayout(mInfoMode);
		setupMenu();
		View infoView = mInflater.inflate(R.layout.theme_info_text, null);
		((TextView)infoView.findViewById(R.id.info_text)).setText(mThemeInfo.getThemeInfo());
		mInfoScreenIndicator.setVisibility(View.GONE);
		mDetailScan.removeAllViews();
		mDetailScan.resetScroll();
		mDetailScan.addView(infoView);
	}
	
	/**
	 * Does nothing without a loaded theme, and shows a toast if the package is already the applied
	 * theme. Old-style themes start GoLauncher, send the apply broadcast with type 1 and the
	 * package name, then end this process. That is why the broadcast must be sent before
	 * killProcess. New-type themes open the option dialog instead.
	 */
	void applyTheme(String themePackage) {
		
		if (mThemeInfo != null) {
			if (themePackage.equals(ThemeManager.getInstance(mContext).getCurrentThemePackage())) {
				Toast.makeText(getContext(), R.string.theme_already_using, Toast.LENGTH_SHORT).show();
			} else {
				if (!mThemeInfo.isNewTheme()) {
					Intent intent = new Intent();
					intent.setClass(getContext(), GoLauncher.class);
					getContext().startActivity(intent);
					Intent applyBroadcast = new Intent("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
					applyBroadcast.putExtra("type", 1);
					applyBroadcast.putExtra("pkgname", themePackage);
					getContext().sendBroadcast(applyBroadcast);
					ThemeDetailActivity.killProcess();
				} else {
					loadNewThemeNames();
					showNewThemeDialog(themePackage);
				}
			}	
		} 
		
	}
	
    private void loadNewThemeNames() {
        Resources res = mResources;
        newThemeLauncherName = res.getString(R.string.new_theme_golauncher);
        newThemeWidgetName = res.getString(R.string.new_theme_gowidget);
        newThemeLockName = res.getString(R.string.new_theme_golock);
    }
	
	/**
	 * Builds a bottom-anchored dialog listing ThemeDetailOptions. Its confirm button hands the
	 * options and package to ThemeApplyClickListener. The dialog is kept in alertDialog so that
	 * dismissDialog can close it.
	 */
	private void showNewThemeDialog(String pkgName) {
		//添加一个自定义的dialog，用于个性主题的更换
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.theme_detail_alertdialog, null);
		ListView listView;
		ThemeDetailOptions themeDetailOptions = new ThemeDetailOptions(this,getContext());
		themeDetailOptions.loadOptions();
		listView = (ListView) view.findViewById(R.id.Theme_detail_alertdialog_list);
		listView.setAdapter(themeDetailOptions);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		
		Button button = (Button) view.findViewById(R.id.theme_detail_alertdialog_sure);
		
		button.setOnClickListener(new ThemeApplyClickListener(this, themeDetailOptions, pkgName));
		
		// The dialog is shown before its window is changed, because AlertDialog installs its own
		// layout when first shown. Setting the content view afterwards keeps the custom full-width
		// layout.
		alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        
        WindowManager.LayoutParams aLayoutParams=alertDialog.getWindow().getAttributes();
        aLayoutParams.width=WindowManager.LayoutParams.FILL_PARENT;
        aLayoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        
        alertDialog.getWindow().setAttributes(aLayoutParams);
		alertDialog.getWindow().setContentView(view);
	}
	
	/**
	 * Requires that showNewThemeDialog has run, since alertDialog starts out null.
	 */
	final void dismissDialog(){
		alertDialog.dismiss();
	}
	
	/**
	 * Deleting the applied theme first asks for confirmation. Any other package goes straight to
	 * the system uninstall screen through an ACTION_DELETE intent with a package: URI.
	 */
	private void confirmDelete(String packageName, String currentThemePackage) {
		if (packageName != null && packageName.equals(currentThemePackage)) {
			showDeleteDialog(currentThemePackage);
		} else {
			uninstallPackage(packageName);
		}
	}

	private void uninstallPackage(String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		((Activity)getContext()).startActivity(uninstallIntent);
	}

	/**
	 * The positive button hands the current package to ThemeConfirmClickListener. The negative
	 * button uses NoOpClickListener.
	 */
	private void showDeleteDialog(final String currentThemePackage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.delete_current_theme_hint);
		builder.setTitle(R.string.hint);
		builder.setPositiveButton(R.string.delete, new ThemeConfirmClickListener(this, currentThemePackage));
	    builder.setNegativeButton(R.string.cancel, new NoOpClickListener(this));
	    AlertDialog dialogToShow = builder.create();
	    dialogToShow.show();
	}
	
	/**
	 * If no activity handles a plain-text SEND, nothing is shown.
	 */
	private void share() {
		prepareShareContent();

		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.setType("text/plain");
		List<ResolveInfo> appList = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
		String facebookPackage = "com.facebook.katana";
		String twitterPackage = "com.twitter.android"; 
		String weiboPackage = "com.sina.weibo"; 
		String [] preferredPackages = new String[]{facebookPackage,twitterPackage,weiboPackage};
		/*
		 * 显示在选单中的分享方式 先显示facebook twitter 新浪微博 再显示其它
		 */
		if (!appList.isEmpty()) {
			// The three preferred intents are always added first, whether or not those apps are
			// installed.
			List<Intent> intentList = new ArrayList<Intent>();
			for (int i = 0; i < preferredPackages.length; i++) {
				intentList.add(createShareIntent(preferredPackages[i]));
			}
			for (ResolveInfo resolveInfo : appList) {
				ActivityInfo activity = resolveInfo.activityInfo;
				String packageName = activity.packageName;
				// The substring checks keep the three preferred packages from being listed a
				// second time.
				if (!packageName.contains(preferredPackages[0]) && !packageName.contains(preferredPackages[1]) && !packageName.contains(preferredPackages[2])) {
					intentList.add(createShareIntent(packageName));
				}
			}

			// The last intent becomes the chooser's main target and is removed from the list. The
			// rest go in EXTRA_INITIAL_INTENTS, so they are listed first. Example: [P1, P2, P3, A,
			// B] gives B as the target and P1, P2, P3, A as initial entries.
			Intent chooserIntent = Intent.createChooser(intentList.get(intentList.size() -1), getContext().getString(R.string.choose_share_way));
			if (chooserIntent != null) {
				intentList.remove(intentList.size() -1);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
				try {
					getContext().startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					Uri uri = Uri.parse("http://theme.example/xuan/xuanList.aspx?fr=golauncherxuan");
					if (uri != null) {
						Intent anddroidMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
						anddroidMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PackageUtils.startActivitySafely(getContext(), anddroidMarketIntent);
					}
				} catch (Exception e) {
				}
			}
		}

	}
	
	@Override
	public void onDismiss() {
	}

	private void dismissMenu() {
		if (mMenuPopup != null) {
			mMenuPopup.dismiss();
		}
	}

	private boolean isMenuShowing() {
		return mMenuPopup != null && mMenuPopup.isShowing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's tag is matched against the labels. After any item, the popup is closed
		// if it is showing.
		String tag = (String) view.getTag();
		if (mResetLabel.equals(tag)) {
			resetTheme();
		} else if (mDeleteLabel.equals(tag)) {
			String currentThemePackage = ThemeManager.getInstance(mContext).getCurrentThemePackage();
			confirmDelete(mThemeInfo.getPackageName(), currentThemePackage);
		} else if (mInfoLabel.equals(tag)) {
			showInfo();
		} else if (mPreviewLabel.equals(tag)) {
			mInfoMode = false;
			mDetailScan.setAltLayout(mInfoMode);
			setupMenu();
			mDetailScan.removeAllViews();
			mDetailScan.setData(mThemeInfo);
			mInfoScreenIndicator.setVisibility(View.VISIBLE);
			mInfoScreenIndicator.onPageScrolled(mDetailScan.getSelectedIndex());
			mInfoScreenIndicator.onPageSelected(mDetailScan.getCurrentPage());
		}
		if (isMenuShowing()) {
			dismissMenu();
		}
	}

	/**
	 * Applies the stored pending changes, clears the flag and reloads the pages. The rebuilt menu
	 * then has no reset entry.
	 */
	private void resetTheme() {
		mStateUpdater.applyPendingChanges();
		mDetailScan.removeAllViews();
		mNeedUpdate = false;
		mDetailScan.setEditable(mNeedUpdate);
		mDetailScan.setData(mThemeInfo);
		setupMenu();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the default handling.
		return false;
	}
	
	/**
	 * @param packageName
	 * 根据packagename来创建对应的Intent，例如com.android.email创建的为邮箱的分享Intent
	 */
	public Intent createShareIntent(String packageName) {
		Intent shareIntent = null;
		// A package ending in com.android.mms gets an explicit compose activity and a JPEG stream
		// built from the path sdcardRoot/share_image/<theme name>.jpg. Every other package gets a
		// text intent limited to that package, with mShareImageUri as the stream, which may be
		// null.
		if (packageName.endsWith("com.android.mms")) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setClassName("com.android.mms",
					"com.android.mms.ui.ComposeMessageActivity");
			shareIntent.putExtra("subject", mShareTitle);
			shareIntent.putExtra("sms_body", mShareContent);
			String image_path = StoragePaths.sdcardRoot + "/share_image/";
			String image_file_path = image_path + mThemeInfo.getThemeName() + ".jpg";
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + image_file_path));
			shareIntent.setType("image/jpeg");
		} else {
			shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setType("text/plain");
			shareIntent.setPackage(packageName);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mShareTitle);
			shareIntent.putExtra( Intent.EXTRA_TEXT, mShareContent);
			shareIntent.putExtra(Intent.EXTRA_STREAM, mShareImageUri);
		}

		return shareIntent;
	}
	
	/**
	 * Reuses a cached sdcardRoot/share_image/<name>.jpg if one exists. Otherwise it loads the
	 * first preview bitmap and saves it through ThemeDrawableLoader. Any exception is swallowed,
	 * leaving the share fields as far as they were set.
	 */
	private void prepareShareContent() {
		try {
			mShareTitle = mResources.getString(R.string.share_title);
			mShareContent = mResources.getString(R.string.share_content_theme1) 
					+ mThemeInfo.getThemeName() 
					+ mResources.getString(R.string.share_content_theme2); 

			String name = mThemeInfo.getThemeName();
			mShareImageDir = StoragePaths.sdcardRoot + "/share_image/";
			String path = mShareImageDir + name + ".jpg";			
			File file = new File(path);
			if (!file.exists() ) {
				mShareImageUri = null;
				Bitmap bitmap = ThemeDrawableLoader.getInstance(mContext)
						.loadPreviewBitmap(
								mThemeInfo.getPackageName(),
								mThemeInfo.getFirstPreViewDrawableName());
				try {
					File output = ThemeDrawableLoader.getInstance(mContext)
							.saveBitmap(mThemeInfo.getThemeName(),
									bitmap);
					mShareImageUri = Uri.fromFile(output);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The bitmap is recycled whether or not saving it succeeded.
					bitmap.recycle();
				}

			} else {
				mShareImageUri = Uri.fromFile(file);
			}
		} catch (Exception e) {
			
		}
	
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		setupTitleButtons();
	}
	
	private void showDownloadConfirm(final ThemeInfoBean themeInfo) {
		// The dialog cannot be cancelled with back. OK goes to ThemeDownloadClickListener and
		// Cancel to DismissClickListener.
		new AlertDialog.Builder(mContext).setTitle(
				R.string.theme_pages_update).setMessage(R.string.fav_content)
				.setCancelable(false).setPositiveButton(
						R.string.ok,
						new ThemeDownloadClickListener(ThemeDetailView.this, themeInfo))
				.setNegativeButton(R.string.cancel, new DismissClickListener(ThemeDetailView.this)).show();
	}

	
	/**
	 * Package-visible. While it is false, downloadTheme asks for confirmation first. Once it is
	 * true, downloadTheme starts the download directly.
	 */
	Boolean downloadReady = false;
	private void downloadTheme(final ThemeInfoBean themeInfo) {
		// When the last recorded status code is "200" or no network is available, the store page
		// is opened instead of downloading. The store app is used if present, and otherwise the
		// store's web page.
		if ("200".equals(NetworkUtil.getLastStatusCode(getContext())) || !NetworkUtils.isNetworkAvailable(getContext())) {
			if (PackageUtils.isMarketAvailable(getContext())) {
				PackageUtils.gotoMarket(getContext(), "market://details?id=" + ThemeManager.THEME_PACKAGE_ID);
			} else {
				StoreDownloader.openUrl(getContext(), "https://play.google.com/store/apps/details?id=" + ThemeManager.THEME_PACKAGE_ID
							+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads");
			}
		} else {
			if (!downloadReady) {
				showDownloadConfirm(themeInfo);
			} else {
				// A direct download of the fixed URL starts, named after the theme and tagged with
				// its package, followed by a toast.
				StoreDownloader.download(mContext, themeInfo.getThemeName(),
						"https://203.0.113.10/soft/ThemeUI3.0.apk", 0L, themeInfo
								.getPackageName(), null, 0, null);
				Toast.makeText(mContext, mContext.getString(R.string.theme_download_tips), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
